/*
 * Runs a colour-lines puzzle on libGDX: the player moves balls across a fw-by-fh grid to form
 * straight runs of numDel equal colours, which are then removed for points. The class is both the
 * application listener and the input processor. create loads assets and preferences, InitScreen
 * rebuilds the scene2d actor groups for whatever screen the status string names, and click
 * listeners change status and call InitScreen again. During play the board lives in the int array
 * mas: a click on an empty cell runs a breadth-first wave from that cell (Wave) and walks back
 * from the selected ball along falling distances (FindWayCell), and then render calls MoveBall
 * each frame to step the ball along that path before DeleteBalls scores lines and new balls
 * appear. Settings, the ten best scores and one saved game are kept in Preferences.
 */
package com.pelviza.lines;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Many methods pass results through shared fields instead of return values; for example
 * DeleteBalls leaves the number of cleared cells in count, which MoveBall reads straight
 * afterwards.
 */
public class Lines implements ApplicationListener, InputProcessor {
	int c,k,n,x,y,xp,yp,num,count,count2,id;	
	int xStart,yStart,cell,cellLeft,cellRight,cellTop,cellBottom,cellNear,countAngle;
	int menuStartX,menuStartY,menuX,menuY,menuWidth,menuHeight,menuSpace,moveDir;
	int cellEnd,enterX,enterY,exitX,exitY,startCell,xpBall,ypBall,xPos,yPos,dist;
	int rnd,shift,levelStartX,levelStartY,shiftTime;
	int levelX,levelY,levelSpaceX,levelSpaceY,buttonWidth,buttonHeight;
	int W,H,BLevelWidth,BLevelHeight;
	int bGameWidth,bGameHeight;
	int mouseX,mouseY,countItems,countBalls,countCells,cellBall;
	int countHour,countMin,countSec,countGoals,countCell;
	int fillCount,emptyCount,countBallsLeft,countBallsNear,countBallsPerLevel,levelNum,levelNumPre;
	int menuNum,menuNumPre,temp,countCollect,fillCountTotal,emptySpaces,pre;
	int level,GameTimeCount,OldTime,countTextResult,xGun,xGunPre;
	int countSlide,distX,distY,countMove;
	int countPerTime,countPower,levelSaved,numAntiXoni,numCells,tempMas,type,typeResult;
	int score,scoreHigh,scoreRemove;
	/**
	 * mas holds each cell's ball colour (0 empty, 1 to numBalls a colour), indexed y * fw + x.
	 * mas2 marks the cells DeleteBalls clears, mas3 holds wave distances, mas4 is the board copy
	 * Undo restores and mas5 holds preview colours by cell. InitMas allocates them, so they are
	 * null until the first game starts.
	 */
	int[] mas,mas2,mas3,mas4,mas5,masLevel;
	float cs,ss,frameLoad,frameEnd,dt,curFrame,curFrameTime;
	boolean select,musicPlay,paused,buttonOver,mouseDown;
	boolean DestroyFlag,ExitMap,timerLoad,timerEnd,drawDebug,move,found,showResult;
	boolean RoadFlag,splash;
	/**
	 * When android is true, screen changes call myFunction.ShowAds and a finished game calls
	 * showInter. soundPlay gates every sound effect and is toggled by the sound button.
	 */
	boolean android = true, soundPlay = true;
	String str,Lang,StringPlay,StringMenu,StringScores,StringHelp,StringExit,StringTime,message;
	String StringNext,StringAuthor,StringCredits,StringClose,StringPlayer,status;
	String StringEnterName,GameTime,GameTimeSec,GameTimeMin,GameTimeHour,gameResult;
	String StringLevel,StringLevels,StringScore,StringLives,StringOptions; 
	/**
	 * gameFolder names the Preferences store, opened in create, that holds settings, scores and
	 * the saved game.
	 */
	String gameFolder = "lines", playLink = "com.pelviza.lines", playerName = "PLAYER";
	Actor actor,actorBG;
	Input input;
	InputProcessor inputProc;
	Input.TextInputListener textListener;
	SpriteBatch batch;
	Preferences prefs;
	Group grp,grpBG,grpGame,grpField,grpSplash;
	Music music;
	Texture tex;
	GL20 gl;
	Stage stage; 	
	BitmapFont font,fontBig,fontSmall;
	TextureRegion rect,rect2;
	Label lbl,lblScore,lblTime,lblFPS;
	Image img,imgResult;
	Image btnPause,btnSound,btnMusic,btnMenu,btn;
	LabelStyle style,styleBig;
	Texture imgBGBalls,imgBGGame,imgBGMenu,imgBGOptions,imgButtonBG;
	Texture imgButtonAch,imgButtonBoard,imgButtonLoad,imgButtonMusic,imgButtonPause;
	Texture imgButtonMenu,imgButtonRestart,imgButtonSave,imgButtonSelectBG;
	Texture imgButtonSettings,imgButtonSound,imgField,imgTitle,imgSplash,imgBalls;
	FPSLogger fps = new FPSLogger();
	OrthographicCamera cam;
	Sound SoundChange,SoundDrop,SoundMenuEnter,SoundMenuSelect,SoundRemove,SoundSplash;

	/**
	 * One GameObject per board cell in cell-index order, so index y * fw + x finds the tile for a
	 * cell.
	 */
	Array<GameObject> masField = new Array<GameObject>();
	Array<GameObject> masParticles = new Array<GameObject>();
	/**
	 * The ten best results in descending score order, kept at exactly ten entries.
	 */
	Array<GameObject> masScores = new Array<GameObject>();
	Array<GameObject> masTextScore = new Array<GameObject>();
	/**
	 * The full-size ball objects now on the board; their images live in grpField.
	 */
	Array<GameObject> masBalls = new Array<GameObject>();
	/**
	 * Small preview balls that become real balls after a move that clears nothing.
	 */
	Array<GameObject> masBallsNext = new Array<GameObject>();
	Array<GameObject> masBallsSave = new Array<GameObject>();
	Array<GameObject> masDelete = new Array<GameObject>();
	Array<String> masHelp = new Array<String>();
	Array<String> masMenu = new Array<String>();
	/**
	 * Breadth-first queue of cell indices that Wave fills, starting with the target cell;
	 * CheckRepeat searches it so each cell is queued once.
	 */
	Array<Integer> masWave = new Array<Integer>(); 
	/**
	 * Path from the selected ball to cellEnd, without the ball's own cell and ending with cellEnd;
	 * MoveBall consumes one entry per frame.
	 */
	Array<Integer> masWay = new Array<Integer>();
	
	GameObject obj,obj2,objParticle,objItemNew;
	GameObject objTextScore,objDelete,objMove,objTile,objMenuItem;
	/**
	 * GetItemID and GetItemID2 also write objItem and leave it on the matched ball; the ball click
	 * listener reads its xp, yp and cell right after the call.
	 */
	GameObject objItem = new GameObject(), objItem2 = new GameObject(), objItem3 = new GameObject();
	GameObject objItem4 = new GameObject(), objItem5 = new GameObject(), objItem6 = new GameObject();
	GameObject objItem7 = new GameObject(), objItem8 = new GameObject(), objItem9 = new GameObject();
	GameObject objItemTemp = new GameObject(), objCursor = new GameObject(), objMouse = new GameObject();
	GameObject objField = new GameObject(), objFon = new GameObject(), objFieldLeft = new GameObject();
	GameObject objFieldRight = new GameObject(), objFieldAbove = new GameObject();
	GameObject objFieldBelow = new GameObject(), objFieldTemp = new GameObject();
	
	ParticleEffect parEffect,parEffect2;
	ParticleEmitter parEmitter;
	
	/**
	 * Board size in cells; fw is also the row stride of every cell index, so cell = y * fw + x and
	 * y = cell / fw.
	 */
	int fw = 9;
	int fh = 9;
	/**
	 * create divides the screen width by WC to get the scale ss, and button, font and menu sizes
	 * are multiplied by ss.
	 */
	int WC = 800,HC=480,WS=640,HS=480,WM=1280,HM=800;
	int maxBonus = 4;
	int colsLevels = 10,rowsLevels = 5,lives = 3;
	/**
	 * sx and sy are the board's left and top margins in pixels, measured from the top-left; code
	 * turns rows into stage coordinates (y up) with H - (sy + cs + row * cs).
	 */
	int sx = 0, sy = 0, position = 1, countMoveMax = 20;
	/**
	 * numBalls is the number of colours spawns draw from (types 1 to numBalls); ballType selects
	 * the row of the ball sheet, i.e. the ball style.
	 */
	int numBalls = 7, bgNum = 1, ballType = 6, shiftCount = 3,numlines = 0;
	/**
	 * idBall and idBallNext only grow, so actor names stay unique across rebuilds; numDel is the
	 * run length DeleteBalls removes, copied from mode.
	 */
	int idBall = 0,idBallNext = 0, numDel = 5, mode = numDel;
	
	/**
	 * Stores the platform callback object used for ads; no setup happens until the framework calls
	 * create.
	 */
	public Lines(Functions functions) {
		myFunction = functions;
	}

	/**
	 * Computes screen-dependent sizes and loads fonts and textures, then runs Init, InitAudio,
	 * LoadInfo and InitScreen in that order: the menu labels need Init's strings, and InitScreen
	 * needs the background and mode that LoadInfo reads.
	 */
	public void create() {	
		status = "menu";
		W = Gdx.graphics.getWidth();
		H = Gdx.graphics.getHeight();
		// Scale against an 800-pixel-wide layout: a 480-pixel-wide screen gives ss = 0.6, so an
		// 80-pixel game button becomes 48.
		ss = (float)W / WC;
		bGameWidth = (int) (80 * ss);
		bGameHeight = (int) (80 * ss);
		BLevelWidth  = (int) (64 * ss);
		BLevelHeight  = (int) (64 * ss);
		buttonWidth = (int) (256 * (ss));
		buttonHeight = (int) (64 * (ss));
		levelSpaceX = (int) (8 * ss);
		levelSpaceY = (int) (8 * ss);		
		level = 1;
		// (W - 4) / fw is integer division before it is stored as a float: for W = 480, 476 / 9 =
		// 52, so the board is 468 pixels wide.
		cs = (W - 4) / fw; 
		// Centres the board horizontally: (480 - 468) / 2 = 6.
		sx = (int) ((W - (fw * cs)) / 2);
		// Equals (H - board height) / 2, the top margin that centres the board vertically: with H
		// = 800 and a 468-pixel board, sy = 800 - 634 = 166. It is negative on a screen shorter
		// than the board.
		sy = (int) (H - ((H + (fh * cs)) / 2));		
		gl = Gdx.graphics.getGL20();	
		cam = new OrthographicCamera(W,H);
		cam.position.set(W / 2, H / 2, 0);
		input = Gdx.app.getInput();
		// This object, not the stage, receives input; the touch methods at the end forward events
		// to the stage so actor click listeners still fire.
		input.setInputProcessor(this);
		// Catching the back key lets keyDown use it for navigation instead of the system closing
		// the app.
		input.setCatchBackKey(true);
		prefs = Gdx.app.getPreferences(gameFolder);
		prefs.flush();
		font = new BitmapFont(Gdx.files.internal("data/font.fnt"),false);
		fontSmall = new BitmapFont(Gdx.files.internal("data/font.fnt"),false);
		fontBig = new BitmapFont(Gdx.files.internal("data/font.fnt"),false);
		// The three fonts share one file and differ only in scale.
		font.getData().setScale(ss * 0.6f);
		fontSmall.getData().setScale(ss * 0.3f);
		fontBig.getData().setScale(ss * 0.8f);
		style = new LabelStyle(font,font.getColor());
		styleBig = new LabelStyle(fontBig,fontBig.getColor());
		obj = new GameObject();
		// StretchViewport maps the W-by-H virtual space onto the whole screen, so actor
		// coordinates are pixels with y pointing up.
		stage = new Stage(new StretchViewport(W, H)); 
		grpBG = new Group();
		grpField = new Group();
		grpGame = new Group();
		grpSplash = new Group();
		imgBalls = LoadImage("balls.png");
		imgBGBalls = LoadImage("bgBalls.jpg");
		imgBGGame = LoadImage("bgGame.jpg");
		imgBGMenu = LoadImage("bgMenu.jpg");
		imgBGOptions = LoadImage("bgOptions.jpg");
		imgButtonBG = LoadImage("buttonBG.png");
		imgButtonAch = LoadImage("ButtonAch.png");
		imgButtonBoard = LoadImage("ButtonBoard.png");
		imgButtonLoad = LoadImage("ButtonLoad.png");
		imgButtonMenu = LoadImage("ButtonMenu.png");
		imgButtonMusic = LoadImage("ButtonMusic.png");
		
		imgButtonPause = LoadImage("ButtonPause.png");
		imgButtonRestart = LoadImage("ButtonRestart.png");
		imgButtonSave = LoadImage("ButtonSave.png");
		imgButtonSelectBG = LoadImage("ButtonSelectBG.png");
		imgButtonSettings = LoadImage("ButtonSettings.png");
		imgButtonSound = LoadImage("ButtonSound.png");
		imgField = LoadImage("field.png");
		imgSplash = LoadImage("splash.png");
		imgTitle = LoadImage("title.png");
		batch = new SpriteBatch();
		
		Init();
		InitAudio();
		LoadInfo();
		InitScreen();
	}
		
	/**
	 * Loads a texture from data/img with linear filtering so scaled sprites are smoothed; tex is
	 * shared scratch, so callers keep the returned reference.
	 */
	public Texture LoadImage(String dir){
		tex = new Texture(Gdx.files.internal("data/img/" + dir));
		tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return tex;
	}
	
	/**
	 * Frees the fonts, textures, sounds, batch and stage that create built.
	 */
	public void dispose() {
		font.dispose();
		fontSmall.dispose();
		fontBig.dispose();
		imgBalls.dispose();
		imgBGBalls.dispose();
		imgBGGame.dispose();
		imgBGMenu.dispose();
		imgBGOptions.dispose();
		imgButtonBG.dispose();
		imgButtonAch.dispose();
		imgButtonBoard.dispose();
		imgButtonLoad.dispose();
		imgButtonMenu.dispose();
		imgButtonMusic.dispose();
		imgButtonPause.dispose();
		imgButtonRestart.dispose();
		imgButtonSave.dispose();
		imgButtonSelectBG.dispose();
		imgButtonSettings.dispose();
		imgButtonSound.dispose();
		imgField.dispose();
		imgSplash.dispose();
		imgTitle.dispose();
		SoundChange.dispose();
		SoundDrop.dispose();
		SoundMenuEnter.dispose();
		SoundMenuSelect.dispose();
		SoundRemove.dispose();
		SoundSplash.dispose();
		batch.dispose();
		stage.dispose();
	}
		
	/**
	 * Lang is set to "en" just before the checks, so only the English branch runs.
	 */
	public void Init() {
		Lang = "en";
		if (Lang.equals("en")){
			StringAuthor = "Pavel Orlov";
			StringClose = "CLOSE";
			StringCredits = "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringLevel = "Level";
			StringLevels = "LEVELS";
			StringLives = "Lives";
			StringMenu = "MENU";
			StringNext = "NEXT";
			StringOptions = "OPTIONS";
			StringPlay = "PLAY";
			StringPlayer = "Player";
			StringScore = "Score";
			StringScores = "SCORES";
			StringTime = "Time";
			masHelp.add("Remove the balls of same color.");
			masHelp.add("Make lines of 5 and more.");
			masHelp.add("The longer line - the higher score.");
		}
		if (Lang.equals("ru")){
			StringAuthor = "Павел Орлов";
			StringClose = "ЗАКРЫТЬ";
			StringCredits = "АВТОРЫ";
			StringEnterName = "введите ваше имя";
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ";
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu = "МЕНЮ";
			StringNext = "ДАЛЬШЕ";
			StringOptions = "ОПЦИИ";
			StringPlay = "СТАРТ";
			StringPlayer = "Игрок";
			StringScore = "Очки";
			StringScores = "ОЧКИ";
			StringTime = "Время";		
			masHelp.add("Попытайтесь убрать все шары с поля.");
			masHelp.add("Убирать можно группы от двух шаров и более.");
			masHelp.add("Чем больше шаров в убранной группе,");
			masHelp.add("тем больше очков вы получаете.");
		}
		
		// Entry order fixes the actor names bMenu0 to bMenu4 in InitMenu, whose listener maps
		// those names to statuses, so reordering here changes which screen each label opens.
		masMenu.add(StringPlay);
		masMenu.add("MODE");
		masMenu.add("CUSTOMIZE");
		masMenu.add(StringScores);
		masMenu.add("INFO");
	}
	
	/**
	 * Each group is emptied and refilled, then added to the stage in background, field, game,
	 * splash order, so later groups draw above earlier ones and are hit-tested first.
	 */
	public void InitScreen() {
		// stage.clear also drops the groups themselves, which is why they are added again at the
		// end.
		stage.clear();
		grpBG.clear();
		grpGame.clear();
		grpField.clear();
		grpSplash.clear();

		if (status.equals("load")){
			InitBG(bgNum);
			str = "LOADING ...";
			lbl = new Label(str,styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY((H / 2) + fontBig.getCapHeight());
			grpGame.addActor(lbl);
			timerLoad = true;
		}else
		if (status.equals("menu")){
			InitBG(bgNum);
			InitBGBalls();
			InitTitle();
			InitMenu();
			if (android==true){
				myFunction.ShowAds(true);
			}
		}else
		if (status.equals("mode")){
			InitBG(bgNum);
			InitMode();
		}else
		if (status.equals("select")){
			InitBG(bgNum);
			InitSelectBG();
			InitSelectBall();
		}else
		if (status.equals("game")){
			InitScreenGame();
		}else{
			InitBG(bgNum);
			if (status.equals("scores")){ InitTextScores(); }
			if (status.equals("info")){ InitTextInfo(); }
		} 
		// Every screen except load, gpgs and menu gets the top-right menu button.
		if (status.equals("load") || status.equals("gpgs") || status.equals("menu")){
			
		}else{
			InitButtonMenu();
		}
		stage.addActor(grpBG);
		stage.addActor(grpField);
		stage.addActor(grpGame);
		stage.addActor(grpSplash);
	}
	
	/**
	 * sy is the same margin above and below the board, so sy + fh * cs is the board's top edge in
	 * y-up coordinates; the score label sits there at the left and the time label at the right.
	 */
	public void InitText(){
		lblScore = new Label(StringScore + ": ",styleBig);
		lblScore.setX(sx);
		lblScore.setY(sy + (fh * cs));
		grpGame.addActor(lblScore);
		
		lblTime = new Label("00:00:00",styleBig);
		// Right-aligns using the width of "00:00:00"; later times of the same length keep the
		// alignment.
		lblTime.setX(sx + (fw * cs) - lblTime.getWidth());
		lblTime.setY(lblScore.getY());
		grpGame.addActor(lblTime);
		
		// FPS label is updated in DrawText but not added to the stage
		lblFPS = new Label("",style);
		lblFPS.setX(12 * ss);
		lblFPS.setY(H - (24 * ss));
	}
	
	/**
	 * Stacks one button per masMenu entry top to bottom, centred as a block; positions are
	 * computed from the top and converted with H - menuY.
	 */
	public void InitMenu(){
		menuWidth = (int) (300 * ss);
		menuHeight = (int) (80 * ss);
		menuSpace = (int) (16 * ss);
		n = 0;
		menuStartX = (W - menuWidth) / 2;
		// The block is size * (height + space) - space tall; the + menuSpace removes the trailing
		// gap. With 5 entries, ss = 1 and H = 800: (800 - 480 + 16) / 2 = 168.
		menuStartY = (H - (masMenu.size * (menuHeight + menuSpace)) + menuSpace) / 2;
		for (int i = 0; i < masMenu.size; i++){
			menuX = menuStartX;
			// menuY is the button's bottom edge measured from the top, so H - menuY is the stage y
			// of its bottom-left corner.
			menuY = menuStartY + (n * (menuHeight + menuSpace)) + menuHeight;				
			rect = new TextureRegion(imgButtonBG,0,0,(imgButtonBG.getWidth() / 2),imgButtonBG.getHeight());
			rect2 = new TextureRegion(imgButtonBG,(imgButtonBG.getWidth() / 2),0,(imgButtonBG.getWidth() / 2),imgButtonBG.getHeight());
			img = new Image(rect);
			img.setName("bMenu" + n);
			img.setWidth(menuWidth);
			img.setHeight(menuHeight);
			img.setX(menuX);
			img.setY(H - menuY);					
			// The listener identifies the button by actor name, hides ads before leaving the menu,
			// and InitScreen builds the chosen screen.
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					str = e.getTarget().getName();
					if (soundPlay) SoundMenuSelect.play();
					if (str.equals("bMenu0")) { status = "game";}
					if (str.equals("bMenu1")) { status = "mode";}
					if (str.equals("bMenu2")) { status = "select";}
					if (str.equals("bMenu3")) { status = "scores";}
					if (str.equals("bMenu4")) { status = "info";}
					if (android==true){
						myFunction.ShowAds(false);
					}
					InitScreen();
				}
			});
			grpGame.addActor(img);
			lbl = new Label(masMenu.get(i),style);
			lbl.setX(img.getX() + ((img.getWidth() - lbl.getWidth()) / 2));
			lbl.setY(img.getY() + ((img.getHeight() - lbl.getHeight()) / 2));
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
			n++;
		}
	}
	
	/**
	 * Button i stands for run length i + 3, giving lengths 3 to 7 from top to bottom.
	 */
	public void InitMode(){
		int modeSize = 5;
		float modeWidth = (int) (300 * ss);
		float modeHeight = (int) (80 * ss);
		float modeSpace = (int) (32 * ss);
		float modeStartX;
		// y of the top button, chosen so five buttons with four gaps below the first are centred
		// vertically.
		float modeStartY = (int) ((H + (4 * (modeHeight + modeSpace)) - modeSpace) / 2);
		
		for (int i = 0; i < modeSize; i++){
			int num = i + 3;
			// The highlighted region starting at x 256 marks the button of the current mode.
			if (num == mode){
				rect = new TextureRegion(imgButtonBG,256,0,256,64);
			}else{
				rect = new TextureRegion(imgButtonBG,0,0,256,64);
			}
			img = new Image(rect);				
			img.setName("mode" + i);
			img.setWidth(modeWidth);
			img.setHeight(modeHeight);
			modeStartX = (W - modeWidth) / 2;
			img.setX(modeStartX);
			img.setY(modeStartY - (i * (modeHeight + modeSpace)));
						
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					str = e.getTarget().getName();
					if (soundPlay) SoundMenuSelect.play();
					if (str.contentEquals("mode0")) { mode = 3; }
					if (str.contentEquals("mode1")) { mode = 4; }
					if (str.contentEquals("mode2")) { mode = 5; }
					if (str.contentEquals("mode3")) { mode = 6; }
					if (str.contentEquals("mode4")) { mode = 7; }					
					// numDel follows mode at once, so the next DeleteBalls uses the new length;
					// only mode is saved, and LoadInfo copies it back into numDel.
					numDel = mode;
					SaveInfo();
					status = "menu";
					InitScreen();
				}
			});
			grpGame.addActor(img);
			lbl = new Label((String.valueOf(i + 3)) + " balls",styleBig);
			lbl.setX(img.getX() + ((img.getWidth() - lbl.getWidth()) / 2));
			lbl.setY(img.getY() + ((img.getHeight() - lbl.getHeight()) / 2));
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
	}
	
	/**
	 * Records the current score and opens the scores screen; InitScreen clears grpGame and builds
	 * the score labels again for that status.
	 */
	public void ShowScore(){
		SaveScores();
		InitTextScores();
		status = "scores";
		InitScreen();
   	}
	
	/**
	 * Reads background, ball style and run length, falling back to 0, 0 and 5 for keys never
	 * written, then loads the score table.
	 */
	public void LoadInfo(){
		if (prefs.contains("bg")) {
			bgNum = prefs.getInteger("bg");
		}else{
			bgNum = 0;
		}
		if (prefs.contains("ball")) {
			ballType = prefs.getInteger("ball");
		}else{
			ballType = 0;
		}
		if (prefs.contains("mode")) {
			mode = prefs.getInteger("mode");
		}else{
			mode = 5;
		}
		numDel = mode;
		LoadScores();
	}
	
	/**
	 * Rebuilds the ten-entry table from keys scores1..scores10 and time1..time10; missing score
	 * keys read as 0, so a fresh install shows ten zero rows.
	 */
	public void LoadScores(){
		masScores.clear();
		for (int i = 0; i < 10; i++) {
			obj = new GameObject();
			obj.score = prefs.getInteger("scores" + (i + 1));						
			obj.textPlace = Integer.toString(i + 1);
			obj.textUser = "Player";
			obj.textScores = Integer.toString(obj.score);
			obj.textTime = prefs.getString("time" + (i + 1));
			if (obj.textTime == ""){
				obj.textTime = "00:00:00";			
			}
			masScores.add(obj);
		}
   	}
	
	/**
	 * Only mode is written here; background and ball style are written by their selection screens.
	 */
	public void SaveInfo(){
		prefs.putInteger("mode", mode);
		prefs.flush();
   	}
	
	/**
	 * Skips entries strictly above score, so a tie goes above the existing equal entry: with table
	 * 50, 30, 20 a score of 30 is inserted at index 1, giving 50, 30, 30, 20, and pop drops the
	 * old tenth. A score of 0 is never inserted, and a score below all ten changes nothing.
	 */
	public void SaveScores(){
	   	for (int i = 0; i < masScores.size; i++) {
	   		obj = masScores.get(i);
	   		if (score > 0){
		   		if (score < obj.score){   			
		   			continue;
		   		}
	   			obj2 = new GameObject();
	   			obj2.score = score; 			
	   			obj2.textPlace = Integer.toString(i + 1);
	   			obj2.textUser = "Player";
	   			obj2.textScores = Integer.toString(score);
	   			obj2.textTime = GameTime;
	   			masScores.insert(i,obj2);
	   			masScores.pop();
	   			break;
	   		}
	   	}
		// Rewrites every slot, because an insertion shifts all entries below it.
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			prefs.putInteger("scores" + (i + 1), obj.score);
			prefs.putString("time" + (i + 1), obj.textTime);
		}
		prefs.flush();
   	}
	
	/**
	 * One row per entry in four columns (place, name, score, time) at fixed scaled offsets from a
	 * 10% left margin.
	 */
	public void InitTextScores(){
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			Label lblNum = new Label(Integer.toString(i + 1) + ".",styleBig);
			lblNum.setX((W - (W * 0.8f)) / 2);
			// The first row starts at (H + 9 * lineHeight) / 2 and each following row is one line
			// lower, so ten rows sit roughly centred.
			lblNum.setY((H + (9 * (fontBig.getLineHeight() * 1))) / 2 - (i * fontBig.getLineHeight() * 1));
			lblNum.setTouchable(Touchable.disabled);
			grpGame.addActor(lblNum);
			
			Label lblName = new Label(obj.textUser,styleBig);
			lblName.setX((lblNum.getX() + (100 * ss)));
			lblName.setY(lblNum.getY());
			lblName.setTouchable(Touchable.disabled);
			grpGame.addActor(lblName);
			
			Label lblScore = new Label(obj.textScores,styleBig);
			lblScore.setX((lblNum.getX() + (330 * ss)));
			lblScore.setY(lblNum.getY());
			lblScore.setTouchable(Touchable.disabled);
			grpGame.addActor(lblScore);

			Label lblTime = new Label(obj.textTime,styleBig);
			lblTime.setX((lblNum.getX() + (460 * ss)));
			lblTime.setY(lblNum.getY());
			lblTime.setTouchable(Touchable.disabled);
			grpGame.addActor(lblTime);

		}		
   	}
	
	/**
	 * A click is ignored while the result splash is open; leaving a running game records its score
	 * first.
	 */
	public void InitButtonMenu(){		
		rect = new TextureRegion(imgButtonMenu,0,0,(imgButtonMenu.getWidth() / 2),imgButtonMenu.getHeight());
		img = new Image(rect);
		img.setWidth(bGameWidth);
		img.setHeight(bGameHeight);
		img.setX(W - img.getWidth() - (ss * 8));
		img.setY(H - bGameHeight - (ss * 8));
				
		img.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (splash == false){
					if (soundPlay==true) SoundMenuSelect.play();
					if (status.equals("game")){ SaveScores(); }
					ExitToMenu();
				}
			}
		});
		grpGame.addActor(img);
	}
	
	/**
	 * Clears the pause and splash flags so buttons gated on them work again, then rebuilds the
	 * menu and shows ads.
	 */
	public void ExitToMenu(){
		paused = false;
		splash = false;
		status = "menu";
		InitScreen();
		if (android==true){
			myFunction.ShowAds(true);
		}
	}
	
	/**
	 * The texture has two halves: the left is shown while paused and the right while running. A
	 * click flips paused, removes this image and calls the method again to add a fresh one showing
	 * the other half.
	 */
	public void InitButtonPause(){
		rect = new TextureRegion(imgButtonPause,0,0,(imgButtonPause.getWidth() / 2),imgButtonPause.getHeight());
		rect2 = new TextureRegion(imgButtonPause,(imgButtonPause.getWidth() / 2),0,(imgButtonPause.getWidth() / 2),imgButtonPause.getHeight());
		if (paused != true){
			btnPause = new Image(rect2);
		}else{
			btnPause = new Image(rect);
		}
		btnPause.setWidth(bGameWidth);
		btnPause.setHeight(bGameHeight);
		btnPause.setX((ss * 8));
		btnPause.setY(H - bGameHeight - (ss * 8));
		grpGame.addActor(btnPause);
		
		btnPause.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (splash != true){
					if (soundPlay) SoundMenuSelect.play();
					// paused stops the timer, ball movement and text updates in DrawScreenGame,
					// and blocks the other game buttons.
					paused = !paused;
					grpGame.removeActor(btnPause);
					InitButtonPause();
				}
			}
		});		
	}
	
	/**
	 * The image reflects music.isPlaying; a click flips playback and rebuilds the image the same
	 * way as the pause button.
	 */
	public void InitButtonMusic(){
		rect = new TextureRegion(imgButtonMusic,0,0,(imgButtonMusic.getWidth() / 2),imgButtonMusic.getHeight());
		rect2 = new TextureRegion(imgButtonMusic,(imgButtonMusic.getWidth() / 2),0,(imgButtonMusic.getWidth() / 2),imgButtonMusic.getHeight());
		if (music.isPlaying() != true){
			btnMusic = new Image(rect2);
		}else{
			btnMusic = new Image(rect);
		}
		btnMusic.setWidth(bGameWidth);
		btnMusic.setHeight(bGameHeight);
		btnMusic.setX(btnPause.getX() + (btnPause.getWidth() + (8 * ss)));
		btnMusic.setY(btnPause.getY());
		grpGame.addActor(btnMusic);
		
		btnMusic.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (paused != true){
					if (splash != true){
						if (soundPlay) SoundMenuSelect.play();
						musicPlay = !musicPlay;
						if (music.isPlaying()){
							music.stop();
						}else{
							music.play();
						}
						grpGame.removeActor(btnMusic);					
						InitButtonMusic();	
					}
				}
			}
		});		
	}
	
	/**
	 * The click sound plays before the flag flips, so turning sound off still clicks once.
	 */
	public void InitButtonSound(){
		rect = new TextureRegion(imgButtonSound,0,0,(imgButtonSound.getWidth() / 2),imgButtonSound.getHeight());
		rect2 = new TextureRegion(imgButtonSound,(imgButtonSound.getWidth() / 2),0,(imgButtonSound.getWidth() / 2),imgButtonSound.getHeight());
		if (soundPlay != true){
			btnSound = new Image(rect2);
		}else{
			btnSound = new Image(rect);
		}
		btnSound.setWidth(bGameWidth);
		btnSound.setHeight(bGameHeight);
		btnSound.setX(btnPause.getX() + (1 * (btnPause.getWidth() + (8 * ss))));
		btnSound.setY(btnPause.getY());
		grpGame.addActor(btnSound);
		
		btnSound.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (paused != true){
					if (splash != true){
						if (soundPlay) SoundMenuSelect.play();
						soundPlay = !soundPlay;
						grpGame.removeActor(btnSound);
						InitButtonSound();
					}
				}
			}
		});		
	}
	
	/**
	 * Slot 3 holds the undo action; it does nothing while paused or while the splash is shown.
	 */
	public void InitButtonRestart(){
		rect = new TextureRegion(imgButtonRestart,0,0,(imgButtonRestart.getWidth() / 2),imgButtonRestart.getHeight());
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
		btn.setHeight(bGameHeight);
		btn.setX(btnPause.getX() + (3 * (btnPause.getWidth() + (8 * ss))));
		btn.setY(btnPause.getY());
		
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (paused != true){
					if (splash != true){
						if (soundPlay) SoundMenuSelect.play();
						Undo();
					}
				}
			}
		});
		grpGame.addActor(btn);
	}
	
	/**
	 * Restores mas from the copy taken when the last move started and takes away the points that
	 * move scored. Only one step can be undone: mas4 is overwritten on each move, and scoreRemove
	 * is reset to 0 here, so a second undo subtracts nothing. A new or loaded game sets mas4 to
	 * its own board, so an undo before its first move changes nothing.
	 */
	public void Undo(){
		score = score - scoreRemove;
		scoreRemove = 0;
		select = false;
		for (int i = 0; i < mas4.length; i++) {
			mas[i] = mas4[i];
		}
		// Rebuilds ball and preview actors from the restored mas and mas5.
		AddBalls();
	}
	
	/**
	 * Recreates every ball and preview actor from mas and mas5, for use after Undo and Load, when
	 * the arrays change without the actors following.
	 */
	public void AddBalls(){
		for (int i = 0; i < masBalls.size; i++) {
			obj = masBalls.get(i);
			grpField.removeActor(obj.img);
		}
		masBalls.clear();
		for (int y = 0; y < fh; y++) {
			for (int x = 0; x < fw; x++) {
				if (mas[(y * fw) + x] > 0){
					AddBall(x,y,mas[(y * fw) + x]);
				}
			}
		}
		for (int i = 0; i < masBallsNext.size; i++) {
			obj = masBallsNext.get(i);
			grpField.removeActor(obj.img);
		}
		masBallsNext.clear();
		for (int y = 0; y < fh; y++) {
			for (int x = 0; x < fw; x++) {
				if (mas5[(y * fw) + x] > 0){
					AddBallNext(x,y,mas5[(y * fw) + x]);
				}
			}
		}
	}
	
	/**
	 * Slot 5 uses 4 * ss spacing, unlike the 8 * ss gaps of the other buttons.
	 */
	public void InitButtonSave(){
		rect = new TextureRegion(imgButtonSave,0,0,64,64);		
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
		btn.setHeight(bGameHeight);
		btn.setX(btnPause.getX() + (5 * (btnPause.getWidth() + (4 * ss))));
		btn.setY(btnPause.getY());
			
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (paused != true){
					if (splash != true){
						if (soundPlay) SoundMenuSelect.play();
						Save();
					}
				}
			}
		});
		grpGame.addActor(btn);
	}
	
	/**
	 * Writes the single saved game: score, clock, every cell of mas and the preview colours. All
	 * cellNext keys are zeroed first so previews from an older save do not survive, and then each
	 * current preview writes its colour at its cell.
	 */
	public void Save(){
		prefs.putInteger("score", score);
		prefs.putInteger("sec", countSec);
		prefs.putInteger("min", countMin);
		prefs.putInteger("hour", countHour);
		for (int i = 0; i < fw * fh; i++) {
			prefs.putInteger("cell" + (i), mas[i]);
			prefs.putInteger("cellNext" + (i), 0);
		}
		for (int i = 0; i < masBallsNext.size ; i++) {
			obj = masBallsNext.get(i);
			id = (obj.yp * fw) + obj.xp;
			prefs.putInteger("cellNext" + (id), obj.type);
		}
		prefs.flush();
	}
	
	public void InitButtonLoad(){
		rect = new TextureRegion(imgButtonLoad,0,0,64,64);
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
		btn.setHeight(bGameHeight);
		btn.setX(btnPause.getX() + (6 * (btnPause.getWidth() + (10 * ss))));
		btn.setY(btnPause.getY());
		
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (splash != true){
					if (soundPlay) SoundMenuSelect.play();
					Load();
				}
			}
		});
		grpGame.addActor(btn);
	}
	
	/**
	 * Restores only when the saved cells sum to more than zero; with no save every key reads as 0
	 * and the current game continues unchanged.
	 */
	public void Load(){
		num = 0;
		for (int i = 0; i < fw * fh; i++) {
			num = num + prefs.getInteger("cell" + (i));			
		}
		if (num > 0){
			score = prefs.getInteger("score");
			countSec = prefs.getInteger("sec");
			countMin = prefs.getInteger("min");
			countHour = prefs.getInteger("hour");
			scoreRemove = 0;
			move = false;
			select = false;
			for (int i = 0; i < fw * fh; i++) {
				mas[i] = prefs.getInteger("cell" + (i));
				// Copying into mas4 makes the loaded board the undo point, so Undo right after
				// Load keeps the loaded board.
				mas4[i] = mas[i];
			}
			for (int i = 0; i < fw * fh; i++) {
				mas5[i] = prefs.getInteger("cellNext" + (i));
			}
			AddBalls();
		}
	}
	
	public void InitButtonSelectBG(){
		rect = new TextureRegion(imgButtonSelectBG,0,0,64,64);
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
		btn.setHeight(bGameHeight);
		btn.setX((W - btn.getWidth()) / 2);
		btn.setY(H - (bGameHeight * 3));
		
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (splash != true){
					if (paused != true){
						if (soundPlay) SoundMenuSelect.play();
						status = "select";
						InitScreen();
					}
				}
			}
		});
		grpGame.addActor(btn);
	}
	
	/**
	 * Loads two particle effects from data/par and places them 64 pixels right and left of the
	 * screen centre.
	 */
	public void InitParticles(){
		parEffect = new ParticleEffect();
		parEffect.load(Gdx.files.internal("data/par/par1"),Gdx.files.internal("data/par"));
		parEffect.setPosition(W / 2 + 64,H / 2);
		parEffect2 = new ParticleEffect();
		parEffect2.load(Gdx.files.internal("data/par/par2"),Gdx.files.internal("data/par"));
		parEffect2.setPosition(W / 2 - 64,H / 2);
	}
	
	public void InitAudio(){
		SoundChange = NewSound("data/snd/change.wav");
		SoundDrop = NewSound("data/snd/drop.wav");
		SoundMenuEnter = NewSound("data/snd/menuEnter.wav");
		SoundMenuSelect = NewSound("data/snd/menuSelect.wav");
		SoundRemove = NewSound("data/snd/remove.wav");
		SoundSplash = NewSound("data/snd/splash.wav");
	}
	
	public Music NewMusic(String file){
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(file,FileType.Internal));
	}
	public Sound NewSound(String file){
		return Gdx.audio.newSound(Gdx.files.getFileHandle(file,FileType.Internal));
	}
	
	/**
	 * Eight thumbnails in two rows of four, each a region of the background sheet chosen by SetBG;
	 * the clicked index is stored as bg and the menu is shown.
	 */
	public void InitSelectBG(){
		int bgRows = 2;
		int bgCols = 4;		
		int bgWidth = (int) (160 * ss);
		int bgHeight = (int) (320 * ss);
		int bgSpaceX = (int) (32 * ss);
		int bgSpaceY = (int) (32 * ss);
		// Centres four columns: four thumbnails plus three gaps.
		int bgStartX = (W - (((bgWidth + bgSpaceX) * bgCols) - bgSpaceX)) / 2;
		int bgStartY = (H - ((bgHeight + bgSpaceY) * 1) - bgSpaceY) / 2;
		float bgX,bgY;
		
		for (int y = 0; y < bgRows; y++) {
			for (int x = 0; x < bgCols; x++) {
				id = y * bgCols + x;
				bgX = ((bgWidth + bgSpaceX) * x) + bgStartX;
				bgY = ((bgHeight + bgSpaceY) * y) + bgStartY;
				SetBG(id);
				img = new Image(rect);
				img.setName("bg" + String.valueOf(id));
				img.setWidth(bgWidth);
				img.setHeight(bgHeight);
				img.setX(bgX);
				img.setY(H - bgY);
				img.addListener(new ClickListener() {
					public void clicked(InputEvent e, float x, float y) {
						str = e.getTarget().getName();
						if (soundPlay) SoundMenuSelect.play();
						// Names are "bg" followed by the index, so substring(2) yields it.
						bgNum = Integer.parseInt((str.substring(2)));
						prefs.putInteger("bg", bgNum);
						prefs.flush();
						status = "menu";
						InitScreen();
					}
				});
				grpGame.addActor(img);
			}
		}
	}
	
	/**
	 * Each thumbnail is the first colour of sheet row id; the chosen row becomes ballType, the y
	 * offset AddRegion reads from the ball sheet.
	 */
	public void InitSelectBall(){
		int ballRows = 2;
		int ballCols = 4;		
		int ballWidth = (int) (128 * ss);
		int ballHeight = (int) (128 * ss);
		int ballSpaceX = (int) (16 * ss);
		int ballSpaceY = (int) (16 * ss);
		int ballStartX = (W - (((ballWidth + ballSpaceX) * ballCols) - ballSpaceX)) / 2;		
		float ballX,ballY;
		
		for (int y = 0; y < ballRows; y++) {
			for (int x = 0; x < ballCols; x++) {
				id = y * ballCols + x;
				ballX = ((ballWidth + ballSpaceX) * x) + ballStartX;
				// Row 0 sits 1.5 ball heights above the bottom; row 1 is one ball height plus
				// spacing lower.
				ballY = (1.5f * ballHeight) - ((ballHeight + ballSpaceY) * y);
				rect = new TextureRegion(imgBalls,0,(id * 64),64,64);
				img = new Image(rect);
				img.setName("ball" + String.valueOf(id));
				img.setWidth(ballWidth);
				img.setHeight(ballHeight);
				img.setX(ballX);
				img.setY(ballY);
				img.addListener(new ClickListener() {
					public void clicked(InputEvent e, float x, float y) {
						str = e.getTarget().getName();
						if (soundPlay) SoundMenuSelect.play();
						// Names are "ball" followed by the index, so substring(4) yields it.
						ballType = Integer.parseInt((str.substring(4)));
						prefs.putInteger("ball", ballType);
						prefs.flush();
						status = "menu";
						InitScreen();
					}
				});
				grpGame.addActor(img);
			}
		}
	}
	
	/**
	 * InitMas must run before InitField and NewBalls, which write into mas; StartUp runs last and
	 * resets score, timer and flags for the new game.
	 */
	public void InitScreenGame() {
		masTextScore.clear();
		InitBG(bgNum);
		InitMas();
		InitField();
		NewBalls();
		NewBallsNext(3);
		// The starting board is the first undo point, so Undo before any move restores it.
		for (int i = 0; i < mas.length; i++){
			mas4[i] = mas[i];
		}
		SaveFieldNext();
		InitText();
		InitButtonPause();
		InitButtonSound();
		InitButtonRestart();
		InitButtonSave();
		InitButtonLoad();
		StartUp();
	}
	
	/**
	 * Cleared first, then each preview writes its colour at y * fw + x, so Undo and Load can
	 * redraw previews.
	 */
	public void SaveFieldNext(){
		for (int i = 0; i < fw * fh; i++) {
			mas5[i] = 0;
		}
		for (int i = 0; i < masBallsNext.size; i++) {
			obj = masBallsNext.get(i);
			mas5[(obj.yp * fw) + obj.xp] = obj.type;
		}
	}
	
	public void StartUp(){
		num = 0;
		count = 0;
		score = 0;
		scoreRemove = 0;
		move = false;
		select = false;
		countSec = 0;
		countMin = 0;
		countHour = 0;
		curFrame = 0;
		splash = false;
		paused = false;
		GameTime = "00:00:00";
	}
	
	/**
	 * Square decorative image behind the menu, 90% of the screen width, centred.
	 */
	public void InitBGBalls() {
		rect = new TextureRegion(imgBGBalls,0,0,1024,1024);
		actor = new Image(rect);
		actor.setWidth(0.9f * W);
		actor.setHeight(actor.getWidth());
		actor.setX((W - actor.getWidth()) / 2);
		actor.setY((H - actor.getHeight()) / 2);
		grpBG.addActor(actor);
	}
	
	public void InitBG(int id) {
		SetBG(id);
		actorBG = new Image(rect);
		actorBG.setWidth(W);
		actorBG.setHeight(H);
		grpBG.clear();
		grpBG.addActor(actorBG);
	}
	
	/**
	 * Background id indexes a sheet of 512-by-1024 tiles, four per row: id 5 gives row 1, column
	 * 1, region at (512, 1024).
	 */
	public void SetBG(int id) {
		yPos = id / 4;
		xPos = (id - (yPos * 4));
		rect = new TextureRegion(imgBGGame,xPos * 512,yPos * 1024,512,1024);
	}

	public void InitTitle() {
		rect = new TextureRegion(imgTitle,0,0,512,128);
		actor = new Image(rect);
		actor.setWidth(512 * ss);
		actor.setHeight(128 * ss);
		actor.setX((W - actor.getWidth()) / 2);
		actor.setY(H - actor.getHeight());
		grpGame.addActor(actor);
	}
	
	/**
	 * Each tile is named "field" plus its cell index so GetFieldID maps a click back to masField.
	 */
	public void InitField(){
		masField.clear();
		for (int y = 0; y < fh; y++) {
			for (int x = 0; x < fw; x++) {
				obj = new GameObject();
				obj.id = (y * fw) + x;
				obj.name = "field" + obj.id;
				obj.width = cs;
				obj.height = cs;
				obj.x = sx + (x * cs);
				// Row 0 is the board's top row; for H = 800, sy = 166 and cs = 52 its tiles get y
				// = 800 - 218 = 582.
				obj.y = H - (sy + cs + (y * cs));
				obj.xp = x;
				obj.yp = y;
				obj.cell = (y * fw) + x;
				AddRegion(grpField,obj,imgField,0,0,64,64);
				// A click on an empty tile while a ball is selected makes that cell the target and
				// starts the wave; clicks are ignored while a ball travels. Ball images are added
				// after the tiles and sit above them, while previews are not touchable, so a
				// preview cell can still be chosen.
				obj.img.addListener(new ClickListener() {
					public void clicked(InputEvent e, float x, float y) {
						str = e.getTarget().getName();
						if (move == false){
							obj = masField.get(GetFieldID(str));
							if (select){
								if (mas[obj.cell] == 0){
									cellEnd = obj.cell;
									StartWave(xpBall, ypBall, obj.xp, obj.yp);	
								}
							}
						}
					}
				});	
				masField.add(obj);
			}
		}
	}
	
	/**
	 * Fresh arrays start all zero, i.e. an empty board.
	 */
	public void InitMas() {
		mas = new int[fw * fh];
		mas2 = new int[fw * fh];
		mas3 = new int[fw * fh];
		mas4 = new int[fw * fh];
		mas5 = new int[fw * fh];
	}
	
	/**
	 * Retries random cells until one is empty, then checks for lines, because the new ball may
	 * complete a run.
	 */
	public void NewBall(int type){
		count = 0; 
		while(count < 1){
			x = (int) (Math.random() * fw);
			y = (int) (Math.random() * fh);
			if (mas[(y * fw) + x] == 0) {
				AddBall(x,y,type);
				count++;
			}			
		}
		DeleteBalls();
	}
	
	/**
	 * AddBall writes into mas at once, so the retry loop never puts two of the three balls on one
	 * cell.
	 */
	public void NewBalls(){
		count = 0;
		while(count < 3){
			x = (int) (Math.random() * fw);
			y = (int) (Math.random() * fh);
			type = (int) (Math.random() * numBalls) + 1;
			if (mas[(y * fw) + x] == 0) {
				AddBall(x,y,type);
				count++;
			}			
		}
	}
	
	/**
	 * num is capped at the number of empty cells so the retry loop can end; previews are not
	 * written into mas, which keeps their cells free for paths and moves.
	 */
	public void NewBallsNext(int num){
		count = 0;
		masBallsNext.clear();
		if (NumEmpty(mas) < num) {
			num = NumEmpty(mas);
		}
		while(count < num){
			x = (int) (Math.random() * fw);
			y = (int) (Math.random() * fh);
			type = (int) (Math.random() * numBalls) + 1;
			if (mas[(y * fw) + x] == 0) {
				AddBallNext(x,y,type);
				count++;
			}			
		}
	}
	
	/**
	 * Counts zero cells in the array passed in, which shadows the mas field.
	 */
	public int NumEmpty(int[] mas) {
		int num = 0;
		for (int y = 0; y < fh; y++) {
			for (int x = 0; x < fw; x++) {
				if (mas[(y * fw) + x] == 0) {
					num++;
				}
			}
		}
		return num;
	}
	
	/**
	 * Records the colour in mas and adds an image 70% of the cell, centred; the sheet column is
	 * the colour (type 1 at x 0) and the row is the current ballType.
	 */
	public void AddBall(int xp,int yp,int type){
		obj = new GameObject();
		obj.id = idBall;
		obj.name = "ball" + obj.id;
		obj.width = cs;
		obj.height = cs;
		obj.x = sx + (xp * cs);
		obj.y = H - (sy + cs + (yp * cs));
		obj.xp = xp;
		obj.yp = yp;
		obj.cell = (yp * fw) + xp;
		obj.cellPre = obj.cell;
		obj.type = type;
		obj.checkDelete = false;
		mas[obj.cell] = obj.type;
		AddRegion(grpField,obj,imgBalls,(obj.type - 1) * 64,ballType * 64,64,64);
		// The previously selected ball is put back at its cell's y, since MoveBall may have bobbed
		// it, and the clicked one starts bobbing upward.
		obj.img.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (move == false){
					{
						if (objMove != null){
							objMove.selected = false;
							objMove.y = H - (sy + cs + (objMove.yp * cs));
							objMove.img.setY(objMove.y + (cs - objMove.img.getHeight()) / 2);
						}							
						// GetItemID2 finds this ball by the number in its actor name and leaves
						// objItem on it, which is why the next lines read objItem.
						objMove = masBalls.get(GetItemID2(str));
						objMove.selected = true;
						moveDir = 1;
						select = true;
						xpBall = objItem.xp;
						ypBall = objItem.yp;
						cellBall = objItem.cell;
						if (soundPlay) SoundDrop.play();
					}
				}
			}
		});
		masBalls.add(obj);
		idBall++;
	}
	
	/**
	 * Same layout as AddBall at 30% of the cell, not touchable and not entered into mas, so the
	 * cell stays empty until MoveBall turns previews into balls.
	 */
	public void AddBallNext(int xp,int yp,int type){
		obj = new GameObject();
		obj.id = idBallNext;
		obj.name = "ballNext" + obj.id;
		obj.width = cs;
		obj.height = cs;
		obj.x = sx + (xp * cs);
		obj.y = H - (sy + cs + (yp * cs));
		obj.xp = xp;
		obj.yp = yp;
		obj.cell = (yp * fw) + xp;
		obj.cellPre = obj.cell;
		obj.type = type;
		obj.checkDelete = false;
		
		rect = new TextureRegion(imgBalls,(obj.type - 1) * 64,ballType * 64,64,64);
		obj.img = new Image(rect);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width * 0.3f);
		obj.img.setHeight(obj.height * 0.3f);
		obj.img.setOriginX(obj.width / 2);
		obj.img.setOriginY(obj.height / 2);
		obj.img.setX(obj.x + (cs - obj.img.getWidth()) / 2);
		obj.img.setY(obj.y + (cs - obj.img.getHeight()) / 2);
		obj.img.setTouchable(Touchable.disabled);
		grpField.addActor(obj.img);		
		
		masBallsNext.add(obj);
		idBallNext++;
	}
	
	/**
	 * mas3 is reset to fw * fh, so cells the wave never reaches, occupied ones included, keep that
	 * value; the target gets distance 1 and FindWay then traces from cellBall.
	 */
	public void StartWave(int x1,int y1,int x2,int y2){
		for (int i = 0; i < fh * fh; i++){
			mas3[i] = fw * fh;
		}
		masWave.clear();
		count = 0;
		countCell = 1;
		mas3[(y2 * fw) + x2] = countCell;
		masWave.add((y2 * fw) + x2);
		Wave();
		FindWay();
	}
	
	/**
	 * Each in-bounds neighbour that is empty and not yet queued gets this cell's distance plus one
	 * and is appended; recursion moves to the next queue entry until the queue is exhausted, so
	 * depth grows with the reachable cell count, at most fw * fh.
	 */
	public void Wave(){
		cell = masWave.get(count);
		yp = cell / fw;
		xp = (cell - (yp * fw));
		// Example: a target at cell 2 on an otherwise empty board holds 1, cells 1, 3 and 11 get
		// 2, and cell 0 then gets 3.
		countCell = mas3[(yp * fw) + xp];
		countCell++;
		if (xp - 1 >= 0){
			cellNear =  (yp * fw) + (xp - 1);
			// A cell's first, smallest distance is kept because it is never queued again.
			if (CheckRepeat(cellNear) == false){
				if (mas[(yp * fw) + (xp - 1)] == 0){
					masWave.add(cellNear);
					mas3[(yp * fw) + xp - 1] = countCell;
				}
			}
		}
		if (xp + 1 < fw){
			cellNear =  (yp * fw) + xp + 1;
			if (CheckRepeat(cellNear) == false){
				if (mas[(yp * fw) + (xp + 1)] == 0){
					masWave.add(cellNear);
					mas3[(yp * fw) + xp + 1] = countCell;
				}
			}
		}
		if (yp - 1 >= 0){
			cellNear =  ((yp - 1) * fw) + xp;
			if (CheckRepeat(cellNear) == false){
				if (mas[((yp - 1) * fw) + xp] == 0){
					masWave.add(cellNear);
					mas3[((yp - 1) * fw) + xp] = countCell;
				}
			}
		}
		if (yp + 1 < fh){
			cellNear =  ((yp + 1) * fw) + xp;
			if (CheckRepeat(cellNear) == false){
				if (mas[((yp + 1) * fw) + xp] == 0){
					masWave.add(cellNear);
					mas3[((yp + 1) * fw) + xp] = countCell;
				}
			}
		}
		if (count < masWave.size - 1){
			count++;
			Wave();
		}
	}
	
	/**
	 * num starts at fw * fh, so the first step may take any neighbour holding a smaller value. On
	 * a path found, the board, ball list and previews are saved for undo and the move animation
	 * starts.
	 */
	public void FindWay(){
		masWay.clear();
		num = fw * fh;
		FindWayCell(cellBall);
		if (CheckWay(cellBall) == true){
			countMove = 0;
			move = true;
			select = false;
			for (int i = 0; i < mas.length; i++){
				mas4[i] = mas[i];
			}
			masBallsSave.clear();
			for (int i = 0; i < masBalls.size; i++){
				masBallsSave.add(masBalls.get(i));
			}
			SaveFieldNext();
			if (soundPlay) SoundRemove.play();
		}
	}
	
	/**
	 * Appends the neighbour with the smallest mas3 value below num and repeats until cellEnd. num
	 * is never reset, so each step needs a lower value than the last; wave distances fall by one
	 * per step. Example: ball at cell 0, target cell 2: mas3[1] = 2 is taken, then mas3[2] = 1,
	 * giving masWay 1, 2.
	 */
	public void FindWayCell(int cell){
		if (cell != cellEnd){
			yp = cell / fw;
			xp = (cell - (yp * fw));
			if (xp - 1 >= 0){
				cellLeft =  (cell - 1);
				if (mas3[cellLeft] < num){
					num = mas3[cellLeft];
					cellNear = cellLeft;
				}
			}
			if (xp + 1 < fw){
				cellRight =  (cell + 1);
				if (mas3[cellRight] < num){
					num = mas3[cellRight];
					cellNear = cellRight;
				}
			}
			if (yp - 1 >= 0){
				cellTop =  (cell - fw);
				if (mas3[cellTop] < num){
					num = mas3[cellTop];
					cellNear = cellTop;
				}
			}
			if (yp + 1 < fh){
				cellBottom =  (cell + fw);
				if (mas3[cellBottom] < num){
					num = mas3[cellBottom];
					cellNear = cellBottom;
				}
			}
			masWay.add(cellNear);
			FindWayCell(cellNear);
		}
	}
	
	/**
	 * Returns false when every neighbour of cell is off the board or holds 0 or fw * fh, meaning
	 * the wave never reached the ball.
	 */
	public boolean CheckWay(int cell){
		int count = 0;
		boolean found = true;
		yp = cell / fw;
		xp = (cell - (yp * fw));
		if (xp - 1 >= 0) {			
			if (mas3[cell - 1] == 0 || mas3[cell - 1] == (fw * fh)) {
				count++;
			}
		}else{
			count++;
		}
		if (xp + 1 < fw) {			
			if (mas3[cell + 1] == 0 || mas3[cell + 1] == (fw * fh)) {
				count++;
			}
		}else{
			count++;
		}
		if (yp - 1 >= 0) {			
			if (mas3[cell - fw] == 0 || mas3[cell - fw] == (fw * fh)) {
				count++;
			}
		}else{
			count++;
		}
		if (yp + 1 < fh) {			
			if (mas3[cell + fw] == 0 || mas3[cell + fw] == (fw * fh)) {
				count++;
			}
		}else{
			count++;
		}
		if (count == 4){
			found = false;
		}
		
		return found;
	}
	
	public boolean CheckRepeat(int pre){
		boolean found = false;
		for (int i = 0; i < masWave.size; i++){
			if (pre == masWave.get(i)){
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Each scan tests a window of numDel cells starting at every allowed cell and marks all of
	 * them in mas2 when they match; a longer run is covered by overlapping windows. Marked cells
	 * are emptied and their actors removed, and count ends with the number of cleared cells.
	 */
	public void DeleteBalls(){
		for (int i = 0; i < fh * fh; i++) {
			mas2[i] = 0;
		}
		for (int y = 0; y < fh; y++) {
			// Starts stop at fw - numDel so the window stays in its row: with numDel 5 and fw 9, x
			// runs 0 to 4.
			for (int x = 0; x < fw - numDel + 1; x++) {
				cell = (y * fw) + x;
				if (mas[cell] > 0) {
					count2 = 0;
					for (int i = 1; i < numDel; i++) {
						if (mas[cell] == mas[cell + i]) {
							count2++;
						}
					}
					if (count2 == numDel - 1) {
						for (int i = 0; i < numDel; i++) {					
							mas2[cell + i] = 1;
						}
					}
				}
			}
		}
		// Vertical windows: cell + i * fw steps one row down.
		for (int y = 0; y < fh - numDel + 1; y++) {
			for (int x = 0; x < fw; x++) {
				cell = (y * fw) + x;
				if (mas[cell] > 0) {
					count2 = 0;
					for (int i = 1; i < numDel; i++) {					
						if (mas[cell] == mas[cell + (i * fw)]) {
							count2++;
						}
					}
					if (count2 == numDel - 1) {
						for (int i = 0; i < numDel; i++) {					
							mas2[cell + (i * fw)] = 1;
						}
					}
				}
			}
		}	
		// Down-right diagonals add one row and one column per step, so both start ranges are
		// limited.
		for (int y = 0; y < fh - numDel + 1; y++) {			
			for (int x = 0; x < fw - numDel + 1; x++) {
				cell = (y * fw) + x;
				if (mas[cell] > 0) {
					count2 = 0;
					for (int i = 1; i < numDel; i++) {					
						if (mas[cell] == mas[cell + (i * fw) + i]) {
							count2++;
						}
					}
					if (count2 == numDel - 1) {
						for (int i = 0; i < numDel; i++) {						
							mas2[cell + (i * fw) + i] = 1;
						}
					}
				}
			}
		}	
		// Down-left diagonals: x starts at numDel - 1 so x - i never drops below 0.
		for (int y = 0; y < fh - numDel + 1; y++) {
			for (int x = numDel - 1; x < fw; x++) {
				cell = (y * fw) + x;
				if (mas[cell] > 0) {
					count2 = 0;
					for (int i = 1; i < numDel; i++) {					
						if (mas[cell] == mas[cell + (i * fw) - i]) {
							count2++;
						}
					}
					if (count2 == numDel - 1) {
						for (int i = 0; i < numDel; i++) {					
							mas2[cell + (i * fw) - i] = 1;
						}
					}
				}
			}
		}
		count = 0;
		for (int i = 0; i < fh * fh; i++) {
			if (mas2[i] == 1) {
				count++;
				// Iterating backwards keeps indices valid while removeIndex shifts the array.
				for (int k = masBalls.size - 1; k >= 0; k--){
					obj2 = masBalls.get(k);
					if (obj2.cell == i){
						grpField.removeActor(obj2.img);
						masBalls.removeIndex(k);
					}
				}
				mas[i] = 0;
				mas2[i] = 0;
			}
		}		
		// Points are the square of the cleared cell count: 5 give 25 and 6 give 36. A cell shared
		// by two crossing lines counts once, and scoreRemove keeps the amount for Undo.
		if (count > numDel - 1) {
			scoreRemove = (int)Math.pow(count,2); 
			score = score + scoreRemove;
		}
	}

	/**
	 * Returns the masBalls index of the ball at cell, or 0 if none, leaving objItem on the last
	 * ball examined.
	 */
	public int GetItemID(int cell) {
		int id = 0;
		for (int i = 0; i< masBalls.size; i++) {			
			objItem = masBalls.get(i);
			if (objItem.cell == cell) {
				id = i;
				break;
			}
		}
		return id;
	}
	
	/**
	 * Parses the number after the four-character "ball" prefix and returns the index of the ball
	 * with that number, or 0 if none matches.
	 */
	public int GetItemID2(String Name) {
		int id = 0;
		int num = Integer.valueOf(Name.substring(4,Name.length()));
		for (int i = 0; i < masBalls.size; i++) {
			objItem = masBalls.get(i);
			int num2 = Integer.valueOf(objItem.name.substring(4,objItem.name.length()));
			if (num == num2){
				id = i;
				break;
			}
		}
		return id;
	}
	
	/**
	 * Strips the 5-character "field" prefix; the number is the cell index, which is also the
	 * cell's position in masField.
	 */
	public int GetFieldID(String Name) {
		return Integer.valueOf(Name.substring(5,Name.length()));
	}
	
	/**
	 * One-digit values get a leading space so columns line up in the log.
	 */
	public void ShowField(int[] mas){
		String fieldString = "";
		for (int y = 0; y < fh; y++) {
			for (int x = 0; x < fw; x++) {
				if (mas[(y * fw) + x] < 10){
					fieldString = fieldString + " " + mas[(y * fw) + x] + ", ";				
				}else{
					fieldString = fieldString + mas[(y * fw) + x] + ", ";
				}
			}
			log(fieldString);
			fieldString = "";
		}
		log("");
	}
	
	public void log(int input){
		Gdx.app.log("", Integer.toString(input));
	}
	
	public void log(float input){
		Gdx.app.log("", Float.toString(input));
	}
	
	public void log(String input){
		Gdx.app.log("", input);
	}
	
	/**
	 * A positive obj.size overrides width and height to a square.
	 */
	public void AddImage(Group grp,GameObject obj,Texture img){
		if (obj.size > 0){
			obj.width = obj.size;
			obj.height = obj.size;
		}
		obj.img = new Image(img);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);
		grp.addActor(obj.img);
	}
	
	/**
	 * Ball textures are drawn at 70% and centred in the cell; other textures fill obj's width and
	 * height.
	 */
	public void AddRegion(Group grp,GameObject obj,Texture img,int x,int y,int w,int h){
		rect = new TextureRegion(img,x,y,w,h);
		obj.img = new Image(rect);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		if (img==imgBalls){
			obj.img.setWidth(obj.width * 0.7f);
			obj.img.setHeight(obj.height * 0.7f);
		}
		obj.img.setOriginX(obj.width / 2);
		obj.img.setOriginY(obj.height / 2);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);		
		if (img==imgBalls){
			obj.img.setX(obj.x + (cs - obj.img.getWidth()) / 2);
			obj.img.setY(obj.y + (cs - obj.img.getHeight()) / 2);
		}
		grp.addActor(obj.img);
	}
	
	/**
	 * Advances curFrame, which CountTime reads, runs the load timer or the game update depending
	 * on status, then lets the stage act and draw.
	 */
	@Override
	public void render() {
		dt = Gdx.graphics.getDeltaTime();
		curFrame += dt;
		mouseX = input.getX();
		mouseY = input.getY();
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.getProjectionMatrix().set(cam.combined );
		batch.begin();
		batch.setColor(Color.WHITE);
		if (status=="load"){
			CountTimeLoad();
		}else
		if (status=="game"){
			DrawScreenGame();
		}
		batch.end();
		// The stage runs on every screen, so menu and selection screens work through actor
		// listeners alone.
		stage.act(dt);
		stage.draw();
	}
	
	/**
	 * CountTimeEnd runs even while paused, because EndGame sets paused before the one-second delay
	 * that leads to the result splash.
	 */
	public void DrawScreenGame(){
		CheckControls();
		CountTimeEnd();
		if (paused != true){
			CountTime();
			MoveBall();
			DrawText();
			DrawTextScore();
			DrawTextResult();
		}
	}
	
	/**
	 * The selected ball bobs, and once a path exists it jumps one cell along masWay per frame.
	 * After the last step the move is committed and lines are cleared; when nothing clears, the
	 * previews become balls and three new previews are chosen.
	 */
	public void MoveBall(){
		if (objMove != null) {
			if (objMove.selected == true) {
				// Bobbing moves 0.5 * ss per frame for 24 * ss frames, then reverses: with ss = 1,
				// 12 pixels each way. This countMove belongs to the ball, not to the path index of
				// the same name.
				if (objMove.countMove < (24 * ss)) {
					objMove.y = objMove.y + ((0.5f * ss) * moveDir);
					objMove.img.setY(objMove.y + (cs - objMove.img.getHeight()) / 2);
					objMove.countMove++;
				}else{
					objMove.countMove = 0;
					moveDir = -moveDir;								
				}
			}
		}
		if (move == true) {
			// The field countMove indexes masWay and was reset to 0 by FindWay.
			if (countMove < masWay.size) {
				objMove.cell = masWay.get(countMove);
				objMove.yp = objMove.cell / fw;
				objMove.xp = objMove.cell - (objMove.yp * fw);
				objMove.x = sx + (objMove.xp * cs);
				objMove.y = H - (sy + cs + (objMove.yp * cs));
				objMove.img.setX(objMove.x + (cs - objMove.img.getWidth()) / 2);
				objMove.img.setY(objMove.y + (cs - objMove.img.getHeight()) / 2);
				countMove++;
			}else{
				countMove = 0;
				move = false;
				// mas changes only here, after the animation, so the starting cell stays occupied
				// during the walk.
				mas[cellBall] = 0;
				mas[cellEnd] = objMove.type;
				objMove.selected = false;
				objMove.y = H - (sy + cs + (objMove.yp * cs));
				objMove.img.setY(objMove.y + (cs - objMove.img.getHeight()) / 2);
				DeleteBalls();
				// count comes from DeleteBalls: fewer than numDel cleared cells means no line
				// formed, and only then does the board fill; scoreRemove is zeroed so undoing this
				// move subtracts nothing.
				if (count < numDel) {
					scoreRemove = 0;
					for (int i = 0; i < masBallsNext.size; i++) {
						obj = masBallsNext.get(i);
						// A preview under the ball's landing cell is placed on a random empty cell
						// instead; the others become balls where they were shown.
						if (obj.cell == objMove.cell){
							NewBall(obj.type);
							obj = objMove;
						}else{
							AddBall(obj.xp,obj.yp,obj.type);
						}
					}
					for (int i = 0; i < masBallsNext.size; i++) {
						obj = masBallsNext.get(i);
						grpField.removeActor(obj.img);
					}
					masBallsNext.clear();
					NewBallsNext(3);
				}
				// Checks again because the newly placed balls may complete lines.
				DeleteBalls();
				// Recreates all ball actors from mas so the images match the board.
				CorrectField();
				if (NumEmpty(mas) == 0){
					EndGame("lose");
				}
			}			
		}
	}
	
	/**
	 * Freezes the game and starts the timer after which CountTimeEnd shows the splash for result.
	 */
	public void EndGame(String result) {
		gameResult = result;
		paused = true;
		splash = true;			
		timerEnd = true;
		if (android == true) {
			myFunction.showInter();
		}
	}

	/**
	 * Rebuilds only the full-size ball images from mas; previews stay as they are.
	 */
	public void CorrectField(){
		for (int i = 0; i < masBalls.size; i++) {
			obj = masBalls.get(i);
			grpField.removeActor(obj.img);
		}
		masBalls.clear();
		for (int y = 0; y < fh; y++) {
			for (int x = 0; x < fw; x++) {
				if (mas[(y * fw) + x] > 0){
					AddBall(x,y,mas[(y * fw) + x]);
				}
			}
		}
	}

	public void DrawText(){
		lblScore.setText(StringScore + ": " + Integer.toString(score));
		lblTime.setText(GameTime);
		lblFPS.setText(Integer.toString(Gdx.graphics.getFramesPerSecond()));
	}
	
	/**
	 * Each floating label rises 0.5 pixels per frame and is removed after cs frames.
	 */
	public void DrawTextScore(){
		for (int i = 0; i < masTextScore.size; i++) {
			obj = masTextScore.get(i);
			obj.y = obj.y + 0.5f;
			obj.count++;
			obj.lbl.setY(obj.y);
			if (obj.count >= cs){
				grpGame.removeActor(obj.lbl);
				masTextScore.removeIndex(i);
				continue;
			}
		}
	}
	
	/**
	 * The image grows 3% per frame while staying centred; after 20 frames, about 1.8 times its
	 * size, it is removed.
	 */
	public void DrawTextResult(){
		if (showResult == true){
			countTextResult++;
			imgResult.setScaleX(imgResult.getScaleX() * 1.03f);
			imgResult.setScaleY(imgResult.getScaleY() * 1.03f);
			imgResult.setX((W - (imgResult.getWidth() * imgResult.getScaleX())) / 2);
			imgResult.setY((H - (imgResult.getHeight() * imgResult.getScaleY())) / 2);
			if (countTextResult == 20){
				countTextResult = 0;
				showResult = false;
				grpGame.removeActor(imgResult);
			}
		}
	}
	
	/**
	 * Centres each help line horizontally, stacks them downward from above the middle, then adds
	 * the credits.
	 */
	public void InitTextInfo(){
		for (int i = 0; i < masHelp.size; i++) {
			str = masHelp.get(i);
			yStart = (int) ((masHelp.size * fontBig.getLineHeight()) / 2);
			lbl = new Label(str,styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY(yStart + ((H - lbl.getHeight()) - (i * fontBig.getLineHeight() * 2)) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
		InitTextCredits();
	}
	
	public void InitTextCredits(){
		Array<String> masCredits = new Array<String>();
		masCredits.add(StringAuthor + " (c) 2013");
		masCredits.add("www.studio.example");
		for (int i = 0; i < masCredits.size; i++) {
			str = masCredits.get(i);
			yStart = (int) ((masCredits.size * fontBig.getLineHeight()) / 2);
			lbl = new Label(str,styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY(yStart + ((lbl.getHeight() - (i * lbl.getHeight() * 2)) / 2));
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
	}
	
	/**
	 * Ticks once at least a second has gathered in curFrame; resetting it to 0 drops the excess.
	 * Example: 00:59:59 plus one tick sets seconds to 0 and minutes to 60, which then rolls over
	 * to hour 1, giving "01:00:00".
	 */
	public void CountTime(){
		if (curFrame >= 1){
			curFrame = 0;
			countSec++;
			if (countSec == 60){
				countSec = 0;
				countMin++;
			}
			if (countMin == 60){
				countMin = 0;
				countHour++;
			}
			if (countSec < 10){
				GameTimeSec = "0" + countSec;
			}else{
				GameTimeSec = Integer.toString(countSec);
			}
			if (countMin < 10){
				GameTimeMin = "0" + countMin;
			}else{
				GameTimeMin = Integer.toString(countMin);
			}
			if (countHour < 10){
				GameTimeHour = "0" + countHour;
			}else{
				GameTimeHour = Integer.toString(countHour);
			}
			GameTime = GameTimeHour + ":" + GameTimeMin + ":" + GameTimeSec;
		}
	}
	
	/**
	 * Switches from the loading screen to the menu five seconds after timerLoad is set.
	 */
	public void CountTimeLoad(){
		frameLoad += dt;
		if (timerLoad && frameLoad >= 5){			
			frameLoad = 0;			
			timerLoad = false;
			status = "menu";
			InitScreen();
		}
	}	
	
	/**
	 * Waits one second after EndGame, then shows the result splash.
	 */
	public void CountTimeEnd(){
		if (timerEnd){			
			frameEnd += dt;
			if (frameEnd>=1){
				frameEnd = 0;			
				timerEnd = false;
				ShowSplash(gameResult);
			}
		}
	}
	
	public void CheckControls() {
		input.justTouched();
		if (input.isTouched()) {
		}
	}
	
	/**
	 * paused and splash stay set while the panel is open, blocking the game buttons; score and
	 * time labels sit around the panel's centre.
	 */
	public void ShowSplash(String result){
		if (soundPlay) SoundSplash.play();
		paused = true;
		splash = true;			
		img = new Image(imgSplash);
		img.setWidth(400 * ss);
		img.setHeight(300 * ss);
		img.setX((W - img.getWidth()) / 2);
		img.setY((H - img.getHeight()) / 2);		
		grpSplash.addActor(img);
		rect = new TextureRegion(imgButtonBG,0,0,(imgButtonBG.getWidth() / 2),imgButtonBG.getHeight());
		rect2 = new TextureRegion(imgButtonBG,(imgButtonBG.getWidth() / 2),0,(imgButtonBG.getWidth() / 2),imgButtonBG.getHeight());
		btn = new Image(rect);
		btn.setWidth(buttonWidth);
		btn.setHeight(buttonHeight);
		btn.setX(img.getX() + ((img.getWidth() - btn.getWidth()) / 2));
		// The close button sits two button heights below the centre line, under the labels.
		btn.setY((H / 2) - (btn.getHeight() * 2));
		
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (soundPlay) SoundMenuSelect.play();
				CloseSplash();
			}
		});
		grpSplash.addActor(btn);
		
		lbl = new Label(StringClose,style);
		lbl.setX(btn.getX() + ((btn.getWidth() - lbl.getWidth()) / 2));
		lbl.setY(btn.getY() + ((btn.getHeight() - lbl.getHeight()) / 2));
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		lbl = new Label(StringScore + ": " + score,styleBig);
		lbl.setX(img.getX() + ((img.getWidth() - lbl.getWidth()) / 2));
		lbl.setY(img.getY() + (img.getHeight() / 2) + (lbl.getHeight() / 2));
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		lbl = new Label(GameTime,styleBig);
		lbl.setX(img.getX() + ((img.getWidth() - lbl.getWidth()) / 2));
		lbl.setY(img.getY() + (img.getHeight() / 2) - (lbl.getHeight() / 2));
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		if (android==true){
			myFunction.ShowAds(true);
		}
	}

	/**
	 * status is still "game" here, so InitScreen starts a new game after the score is recorded.
	 */
	public void CloseSplash(){
		paused = false;
		splash = false;
		grpSplash.clear();
		if (android==true){
			myFunction.ShowAds(false);
		}
		SaveScores();
		InitScreen();
	}
	
	/**
	 * Set by the constructor; called only when android is true.
	 */
	private Functions myFunction;
		
	/**
	 * create made this object the input processor, so each touch is forwarded to the stage for
	 * actor listeners; returning false reports the event as unhandled.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		stage.touchDown(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.touchUp(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		stage.touchDragged(x, y, pointer);
		return false;
	}
	
	/**
	 * Resets the batch projection to the new pixel size.
	 */
	@Override
	public void resize(int width, int height) {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	/**
	 * Back on any screen but the menu returns to the menu; on the menu it ends the process.
	 */
	@Override
	public boolean keyDown(int Key) {
		if (Key == Keys.BACK) {
			if (!status.equals("menu")){
				ExitToMenu();
			}else{
				System.exit(0);
			}
		}
		return false;
	}

	@Override
	public boolean keyTyped(char arg0) {
		return false;
	}

	@Override
	public boolean keyUp(int arg0) {
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	@Override
	public boolean mouseMoved(int arg0, int arg1) {
		return false;
	}
	
}
