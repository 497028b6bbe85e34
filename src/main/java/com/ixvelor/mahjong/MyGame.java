/*
 * Runs the game loop and the animated transitions between screens. setScreen stores the target as
 * nextScreen and starts a Spine loading animation, and render drives three phases by the current
 * animation's name. In the first phase the old screen keeps drawing. The second loops until the
 * shared and screen assets are loaded, then shows, sizes and pauses the new screen. The third
 * draws the new screen under the overlay. AnimationListener.complete moves from the first phase to
 * the second, hiding the old screen, and after the third hands input to the new screen and makes
 * it current.
 */
package com.ixvelor.mahjong;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.BaseScreen;
import com.ixvelor.mahjong.screen.DailyScreen;
import com.ixvelor.mahjong.screen.EditScreen;
import com.ixvelor.mahjong.screen.GameScreen;
import com.ixvelor.mahjong.screen.SelectLevelScreen;
import com.ixvelor.mahjong.screen.SelectScreen;
import com.ixvelor.mahjong.screen.UIScreen;

public class MyGame implements ApplicationListener {


	public PolygonSpriteBatch polygonBatch;

	public SpriteBatch batch;
	public SelectScreen selectScreen;
	public GameScreen gameScreen;

	private EditScreen editScreen;
	public DailyScreen dailyScreen;

	private BaseScreen currScreen;
	private BaseScreen nextScreen;
	/**
	 * Static so MainActivity can reach the target screen for video callbacks; setScreen sets it at
	 * once, before the transition finishes.
	 */
	public static UIScreen currentScreen;

	/**
	 * Copied from the sprite batch's total render calls at the end of every frame.
	 */
	public int renderCalls;

	public SelectLevelScreen selectLevelScreen;
	private Stage stage;
	private SkeletonRenderer renderer;
	private AnimationState state;
	private Skeleton skeleton;
	private TextureAtlas loadingAtlas;
	/**
	 * Captured once in create and used to size the incoming screen; resize does not update them.
	 */
	private int screenWidth, screenHeight;
	/**
	 * Both managers get the helper here, before create calls PlatformManager.initNotification.
	 */
	public MyGame(DoodleHelper helper) {
		PlatformManager.instance.setHelper(helper);
		FlurryManager.instance.setHelper(helper);
	}

	@Override
	public void create() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		batch = new SpriteBatch();
		polygonBatch = new PolygonSpriteBatch();
		// During transitions render replaces this projection with the stage camera's combined
		// matrix.
		batch.setProjectionMatrix(new OrthographicCamera(480, 800).view);


		// The stage serves only as a 720×1280 extended viewport and camera for the skeleton.
		// Centring the camera at (360, 640) puts world (0, 0) at the bottom-left corner.
		stage = new Stage(new ExtendViewport(720, 1280));
		stage.getCamera().position.set(720 / 2f, 1280 / 2f, 0);
		renderer = new SkeletonRenderer();

		loadingAtlas = new TextureAtlas("data/spine/loading_1280.atlas");
		SkeletonData skeletonData = new SkeletonBinary(loadingAtlas).readSkeletonData(Gdx.files
				.internal("data/spine/loading_1280.skel"));
		skeleton = new Skeleton(skeletonData);
		// Bottom centre of the 720-wide world.
		skeleton.setPosition(720 / 2, 0);

		AnimationStateData animationStateData = new AnimationStateData(skeletonData);
		state = new AnimationState(animationStateData);
		state.addListener(new AnimationListener());

		Gdx.input.setCatchBackKey(true);

		Data.instance.init();
		Assets.instance.init(new AssetManager());
		AudioManager.instance.init();
		PlatformManager.instance.initNotification();

		selectScreen = new SelectScreen(this,batch);
		selectLevelScreen = new SelectLevelScreen(this,batch);
		dailyScreen = new DailyScreen(this,batch);
		gameScreen = new GameScreen(this,batch);
		editScreen = new EditScreen(this,batch);
		// start screen
		setScreen(gameScreen, NORMAL);


		 // Starts the minimum loading time; setScreen above has already begun with the looping
		 // second phase, because there is no current screen yet.
		 login_time = 0;

	}

	@Override
	public void resize(int width, int height) {

		if (currScreen != null) {
			currScreen.resize(width, height);
		}

		if (nextScreen!= null) {
			nextScreen.resize(width, height);
		}
	}
    /**
     * Seconds since create, counted only up to 5. It is never reset afterwards, so only the first
     * transition waits on it.
     */
    private float login_time;
	@Override
	public synchronized void render() {
		float deltaTime = Gdx.graphics.getDeltaTime();
        if(login_time < 5) login_time += deltaTime;

        // With no transition only the current screen renders and the overlay is skipped.
        if (nextScreen == null) {
            if (currScreen != null) {
                currScreen.render(deltaTime);
            }
        }else{
            // getCurrent(0) has an entry here because setScreen always sets track 0 whenever it
            // sets nextScreen.
            if(state.getCurrent(0).getAnimation().getName().equals(state_1)){
                System.out.println("111");
                if (currScreen != null) {
                    currScreen.render(deltaTime);
                }

            }else if(state.getCurrent(0).getAnimation().getName().equals(state_2)){
                System.out.println("222");
                // && short-circuits, so loadingAssets is only called once loadingPublic returns
                // true; until all three hold, only the looping overlay is drawn.
                if (Assets.instance.loadingPublic()&&nextScreen.loadingAssets() && login_time >= 5) {
                    // Input stays off: the new screen is shown and sized, then paused until
                    // complete resumes it after the third phase.
                    Gdx.input.setInputProcessor(null);
                    System.out.println("time1:" + System.currentTimeMillis());

                    nextScreen.show();
                    nextScreen.resize(screenWidth,screenHeight);
                    nextScreen.pause();
                    System.out.println("time2:" + System.currentTimeMillis());
                    // Non-looping, so its completion triggers the hand-over in AnimationListener.
                    state.setAnimation(0, state_3, false);
                }

            }else if(state.getCurrent(0).getAnimation().getName().equals(state_3)){
                System.out.println("333");
                nextScreen.render(deltaTime);
            }

            // The overlay is drawn after any screen, so it appears on top; both batches use the
            // stage camera's projection.
            state.update(deltaTime);
            state.apply(skeleton);
            skeleton.updateWorldTransform();

            stage.getCamera().update();

            batch.setProjectionMatrix(stage.getCamera().combined);
            polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
            polygonBatch.setTransformMatrix(batch.getTransformMatrix());

            polygonBatch.begin();
            renderer.draw(polygonBatch, skeleton);
            polygonBatch.end();
        }
        renderCalls = batch.totalRenderCalls;
	}

	@Override
	public void pause() {
		if (currScreen != null) {
			currScreen.pause();
		}

        // Game data is saved on every pause.
        Data.instance.save();
	}

	@Override
	public void resume() {
		if (currScreen != null) {
			currScreen.resume();
		}
	}

	@Override
	public void dispose() {
		if (currScreen != null) {
			currScreen.hide();
		}
		if (nextScreen != null) {
			nextScreen.hide();
		}
		batch.dispose();
		polygonBatch.dispose();
		stage.dispose();
		loadingAtlas.dispose();
		Assets.instance.dispose();
		AudioManager.instance.dispose();
        // Notifications are requested through the platform helper as the game shuts down.
        PlatformManager.instance.addNotification();

	}

	/**
	 * screen must be a UIScreen or the cast throws. SWITCH_1 selects the "animation" set and any
	 * other type the "loading" set. With a current screen the first phase plays once; without one
	 * it starts directly in the looping second phase.
	 */
	public void setScreen(BaseScreen screen, int type){
        currentScreen = (UIScreen) screen;
		if(type != SWITCH_1){
            state_1 = "loading";
            state_2 = "loading2";
            state_3 = "loading3";

        }else{
            state_1 = "animation";
            state_2 = "animation2";
            state_3 = "animation3";
        }
        this.nextScreen = screen;
        if (currScreen != null) {
            currScreen.pause();
        }

        // Input is cut at once so the old screen gets no events during the transition.
        Gdx.input.setInputProcessor(null);

        PlatformManager.instance.guangGaoTiao_close();
        if (currScreen != null) {
            state.setAnimation(0, state_1, false);
        } else {
            state.setAnimation(0, state_2, true);
        }
    }
	private String state_1,state_2,state_3;

    public static final int NORMAL = 0;
    public static final int SWITCH_1 = 1;

	/**
	 * Only complete acts; the other callbacks are empty.
	 */
	private class AnimationListener implements AnimationState.AnimationStateListener{
		@Override
		public void start(TrackEntry entry) {

		}

		@Override
		public void interrupt(TrackEntry entry) {

		}

		@Override
		public void end(TrackEntry entry) {

		}

		@Override
		public void dispose(TrackEntry entry) {

		}

		@Override
		public void complete(TrackEntry entry) {
			// state_2 loops, so its completion fires each cycle but matches neither branch and the
			// loop continues.
			if (state.getCurrent(0).getAnimation().getName().equals(state_1)) {
                state.setAnimation(0, state_2, true);
                if (currScreen != null) {
                    currScreen.hide();
                }
            } else if(state.getCurrent(0).getAnimation().getName().equals(state_3)) {

                // Resumes the screen that render paused right after showing it.
                nextScreen.resume();

                // Keeps any processor set while the overlay played; otherwise the new screen's
                // processor is installed.
                if (Gdx.input.getInputProcessor() == null) {
                    Gdx.input.setInputProcessor(nextScreen.getInputProcessor());
                }
                currScreen = nextScreen;
                nextScreen = null;

			}
		}

		@Override
		public void event(TrackEntry entry, Event event) {

		}
	}
}
