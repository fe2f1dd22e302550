import controlP5.ControlEvent;
import controlP5.ControlP5;
import controlP5.Textlabel;

import processing.core.PApplet;

public class SpiroGraphicsP5 extends PApplet {
//Zufallsgenerator an und aus
//Steuerung der Rotation und der Segmentierung mit Slidern
//Button für Linienmodus und Polygonmodus

	
	
	ControlP5 controlP5;
	int c;
	int ra=0;
	int rot = 360; //360 Grad
	int segmentation = 36;
	int drawmode = 1; //Dreiecke bzw. Polygone sind Standard
	boolean chooser = false;
	int randcheck = 0;
	/**
	 * Its 72 slots match the segmentation slider maximum, and each segment i reads slot i.
	 */
	float [] lochPosArray = new float[72]; //Float array fuer zufall_bzw lokale Veraenderung der Lochposition
	float innenRadius=20;//innere Radius -> Radius, welcher sich in sich selbst dreht
	int lochPos = 52; //default Position
	int lochPosMax = 62;//hoechster Wert, der die Lochposition erreichen darf
	int lochPosMin = 50;//niedrigster Wert, der die Lochposition erreichen darf
	int aussenRadius=100;//aeuseerer Radius, um den sich die Kurve dreht
	Textlabel textA ;  //Textlabel auf Controller
	int r=0;

	

	public void settings()
	{
		size(800, 800, P3D); //sorgt dafuer, dass die Zeichnung in einem 3d Environment gerendert wird
	}

	public void setup()
	{ 
		/*im setup der Programmierstart und das Justieren des Controllers**************************************************/
		controlP5 = new ControlP5(this); //Grundlegende Funktionalitaeten des Controllers
		println("Um eine neue Figur als Grundlage zu generieren:");
		println("- c-Taste drücken");
		println("- Maus bewegen");
		println("- c-Taste erneut drücken, um Muster festzulegen");

		controlP5.addButton("rotate on",1,10, 10, 47, 20); //Funktion um den Button zu erzeugen (Rotation an)
		controlP5.addButton("rotate off",1,67, 10,50, 20); //Funktion um den Button zu erzeugen (Rotation aus)
		controlP5.addButton("rotate reset",1,127, 10, 60, 20); //rotationsreset
		controlP5.addButton("remove axis",1,197, 10, 58, 20); //Linie ausmachen
		controlP5.addButton("show axis",1,265, 10, 50, 20); //Linie einschalen
		controlP5.addButton("randomize",1,325, 10, 50, 20); //randomfaktor einschalen
		controlP5.addButton("random off",1,385, 10, 53, 20); //randomfaktor ausschalen
		controlP5.addButton("reset dr",1,448, 10, 42, 20); //drawrate resetten
		controlP5.addButton("reset segs",1,500, 10, 50, 20); //segmentation resetten
		controlP5.addButton("poly mode",1,560, 10, 50, 20); //Polygonmodus starten
		controlP5.addButton("line mode",1,620, 10, 50, 20); //Linienmodus starten
		controlP5.addSlider("drawn rotation", 1.0f, 1080.0f, 360.0f, 10, 50, 100, 10);
		controlP5.addSlider("segmentation", 1.0f, 72.0f, 36.0f, 10, 70, 100, 10);
		

		textA = controlP5.addTextlabel("label")  //A Textfeld(Label)
				.setText("PRESS C ON KEYBOARD AND MOVE MOUSE. PRESS C AGAIN TO FIX.")                    // the text
				.setPosition(200,50)                // position
				.setColorValue(0xffffff00);                // text color
		
		frameRate(10);
		// This fills the array before the first frame, so every segment starts at lochPos.
		unrandom();	
		
	}

	
	public void draw()
	{ 
		background(0);
		if (chooser == true){ //Auswahl von Lochposition und Innenradius mit der Maus //Vorschau teil
			// Over the 800 pixel window, this gives lochPos 0 to 159 and innenRadius 0 to 79 in
			// integer steps. unrandom() puts lochPos into every segment, so the figure follows it.
			lochPos=mouseX/5;
			innenRadius=mouseY/10;
			unrandom();
		}
		background(0);
		noStroke();
		fill(255);
		pushMatrix(); /*Allgemeine 3D Erstellung**************************************************/	
		translate(400, 400);
		if (r ==1){
			// At 10 frames per second this turns the figure 10 degrees per second about Y.
			c++;
		}
		//Rotation um die Y-Achse **************************************************/	
		rotateY(radians(c));
		//Polygon erstellen **************************************************/	
		//wenn Polygonmodus true dann....
		if (drawmode == 1){
			// At the defaults, this draws 36 * 360 = 12960 spheres per frame.
			for(int i = 0; i < segmentation; i++) {
				for(int j = 0; j < rot; j++) {
					pushMatrix();  //erstellung eines weiteren coordinatensystems innerhalb des koordinatensystems
					// With ra at 1, segments whose index is a multiple of 9 but not of 18 (9, 27,
					// 45, 63) are skipped.
					if (ra == 1&&((i%9)!=0||(i%18)==0)){
						// The segments spread evenly over the full turn: 36 segments give 10 degrees
						// and 7 segments give 51.4 degrees. The slider keeps segmentation at least 1,
						// so it never divides by zero.
						rotateX(radians(i*(360.0f/segmentation)));	
						// The point is a circle of radius aussenRadius-innenRadius at angle
						// innenRadius/aussenRadius*j, plus an arm of length lochPosArray[i] at
						// angle (1-innenRadius/aussenRadius)*j, doubled. With radii 20 and 100,
						// the angles are 0.2j and 0.8j, and j=0 gives (80+52)*2 = 264 for x.
						translate (((aussenRadius-innenRadius)*cos(innenRadius/aussenRadius*j)+ lochPosArray[i]*cos ((1-innenRadius/aussenRadius)*j))*2,((aussenRadius-innenRadius)*sin(innenRadius/aussenRadius*j)+ lochPosArray[i]*sin((1-innenRadius/aussenRadius)*j))*2);
						sphereDetail(1);
						sphere(2);
					}
					if (ra == 0)
					{
						rotateX(radians(i*(360.0f/segmentation)));	
						translate (((aussenRadius-innenRadius)*cos(innenRadius/aussenRadius*j)+ lochPosArray[i]*cos ((1-innenRadius/aussenRadius)*j))*2,((aussenRadius-innenRadius)*sin(innenRadius/aussenRadius*j)+ lochPosArray[i]*sin((1-innenRadius/aussenRadius)*j))*2);
						sphereDetail(1);
						sphere(2);
					}	
					popMatrix();
				}
			}
		} 
		//Alternativer Lienienmodus
		else{
			noFill(); //Linienmodus ohne Fuellung
			stroke(255); //die Farbe ist weiss im Linienmodus
			for(int i = 0; i < segmentation; i++) { 
				beginShape();
				for(int j = 0; j < rot; j++) {
					pushMatrix();
					if (ra == 1&&((i%9)!=0||(i%18)==0)){

						rotateX(radians(i*(360.0f/segmentation)));	
						// Each segment is offset in depth by twice its index.
						vertex (((aussenRadius-innenRadius)*cos(innenRadius/aussenRadius*j)+ lochPosArray[i]*cos ((1-innenRadius/aussenRadius)*j))*2,((aussenRadius-innenRadius)*sin(innenRadius/aussenRadius*j)+ lochPosArray[i]*sin((1-innenRadius/aussenRadius)*j))*2,i*2); //Rotation X achse
					}
					if (ra == 0)
					{

						rotateX(radians(i*(360.0f/segmentation)));	
						// The depth repeats every 5 steps of j.
						vertex (((aussenRadius-innenRadius)*cos(innenRadius/aussenRadius*j)+ lochPosArray[i]*cos ((1-innenRadius/aussenRadius)*j))*2,((aussenRadius-innenRadius)*sin(innenRadius/aussenRadius*j)+ lochPosArray[i]*sin((1-innenRadius/aussenRadius)*j))*2,150*sin(2*PI/5*j)); //Rotation X achse
					}	
					popMatrix();
				}
				endShape();
			}
		}

		popMatrix();
	}

	//Aktionen des Controlleres**************************************************/
	public void controlEvent(ControlEvent event) {
		if (event.isController()) { 
			if (event.controller().name() == "rotate on") {//Steuerung der Rotation 
				r = 1;
			}
			if (event.controller().name() == "rotate off") {//Steuerung der Rotation 
				r = 0;
			}
			if (event.controller().name() == "rotate reset") {//Steuerung der Rotation 
				c = 0;
			}
			if (event.controller().name() == "random off") {
				unrandom();
			}
			if (event.controller().name() == "randomize") {
				rerandom();
			}
			if (event.controller().name() == "remove axis") {
				ra = 1;
			}
			if (event.controller().name() == "show axis") {
				ra = 0;
			}		
			if (event.controller().name() == "reset segs") {
				segmentation = 36;
			}
			if (event.controller().name() == "reset dr") {
				rot = 360;
			}
			if (event.controller().name() == "poly mode") {
				drawmode = 1;
			}
			if (event.controller().name() == "line mode") {
				drawmode = 2;
			}							
			if (event.controller().name() == "drawn rotation") {//Steuerung der Rotation 
				rot = (int) (event.controller().value() );
			}
			if (event.controller().name() == "segmentation") {//Steuerung der Segmentierung
				segmentation = (int) (event.controller().value() );
				//Damit die Seg.Modulation sich dem Zufallsgenerator beugt...
				if (randcheck == 1){ //wenn der Zufallsgenerator an ist refresht sich die segmentation mit zufall
					rerandom();
				}
				if (randcheck == 0){
					unrandom();
				}
			}		
		}

	}
	//Methoden fuer den Zufallsgenerator*****************************************//
	//lokale Modulationsvaribale****************************************//
	public void rerandom(){
		for (int i = 1; i < segmentation; i++){
			//wenn lochpos hoeher als max Wert oder niedriger als -min Wert, auf die default Position zuruecksetzen
			if (lochPosArray[i-1] > lochPosMax || lochPosArray[i-1] < -lochPosMin){
				// When the previous value has left the range from -lochPosMin to lochPosMax (-50
				// to 62), the walk restarts at lochPos.
				lochPosArray[i] = lochPos;					
			}
			else{
				// Each slot is a random step of up to 10 from the previous one. Slot 0 keeps
				// whatever it already holds.
				lochPosArray[i] = lochPosArray[i-1] + random(-10,10);	
			}
		}
		randcheck = 1;	
	}

	public void unrandom(){
		for (int i = 0; i < segmentation; i++){
			lochPosArray[i] = lochPos;					
		}
		randcheck = 0;	
	}

	public void keyPressed() {
		if (key == 'c' || key == 'C') {
			textA.get().hide();
			if (chooser == false){
				chooser = true;
			} 
			else{
				chooser = false;
			}			
		}	         

	}

	public static void main(String[] args) {
		PApplet.main(new String[] { "--present", "--bgcolor=#000000", "--hide-stop", "SpiroGraphicsP5" });
	}

}
