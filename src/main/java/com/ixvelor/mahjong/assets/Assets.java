/*
 * Singleton that loads assets in three stages (public, select, game) through one shared
 * AssetManager and also swaps the background and front atlases. init must run first: it picks
 * loaders by platform and creates the spine and audio helpers, handing each one its stage's path
 * array. The loadingX methods are polled: they queue untracked paths, step the manager, and once
 * everything is loaded they fetch atlases, set linear filtering, build the wrapper objects and
 * read fonts. Each stage's array records what that stage queued, so disposeX unloads exactly those
 * paths. bgConstant and last_front track the swappable background and front atlases.
 */
package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.mahjong.Constants;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.PlatformManager;
import com.ixvelor.mahjong.loader.MiniTextureLoader;
import com.ixvelor.mahjong.loader.NewBitmapFontLoader;
import com.ixvelor.mahjong.loader.SkeletonDataLoader;

public class Assets implements Disposable {

	public static final Assets instance = new Assets();

	public AssetManager assetManager;

	public AssetsPublic _public;
	public AssetsPublicSpine _publicSpine;
	public AssetsPublicAudio _publicAudio;
	//游戏中通用
	public AssetsGame game;

	public AssetsGameSpine gameSpine;
	public AssetsGameAudio gameAudio;


	public AssetsSelectSpine selectSpine;
	public AssetsSelectAudio selectAudio;
	public AssetsSelect select;

	/**
	 * Path of the background atlas currently in use. It is set once by loadingPublic, moved by
	 * updateBg and cleared by disposePublic.
	 */
	private String bgConstant;
	//记录上一次的Front
	private int last_front;

	/**
	 * Per-stage lists of queued paths. loadingX checks them to avoid queueing twice, and disposeX
	 * walks them to unload.
	 */
	private Array<String> _publicConstantsArray;
	private Array<String> selectConstantsArray;
	private Array<String> gameConstantsArray;

	public BitmapFont font_button_cyan;
	public BitmapFont font_button_orange;
	public BitmapFont font_title_normal;
	public BitmapFont font_title_pop;
	public BitmapFont font_golden_36;
	public BitmapFont font_golden_48;
	public BitmapFont font_grey_48;
	public BitmapFont font_beige_30;
	public BitmapFont font_beige_32;
	public BitmapFont font_beige_36;
	public BitmapFont font_beige_48;
	public BitmapFont font_orange_36;

	/**
	 * Millisecond budget passed to assetManager.update. update(millis) keeps stepping until the
	 * queue is done or the time has passed, so the default 0 gives roughly one step per poll,
	 * while low-end Android gets 100 ms per poll.
	 */
	private int update_num;

	// singleton: prevent instantiation from other classes
	private Assets() {
	}

	public void init(AssetManager assetManager) {
		this.assetManager = assetManager;

		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(resolver));

		// Low-end Android phones get a different Texture loader and the 100 ms budget but keep the
		// default font loader; every other case gets NewBitmapFontLoader for fonts.
		if(PlatformManager.instance.isAndroid()){
			if(PlatformManager.instance.isPhoneLow()){
				assetManager.setLoader(Texture.class, new MiniTextureLoader(resolver,0.5f,false) );
				update_num = 100;
			}else{
				assetManager.setLoader(BitmapFont.class, new NewBitmapFontLoader(resolver));
			}

		}else{
			assetManager.setLoader(BitmapFont.class, new NewBitmapFontLoader(resolver));
		}

		//公共部分
		_publicConstantsArray = new Array<>();
		// Each helper receives the same array that disposePublic walks, so anything it records
		// there is unloaded with the public stage.
		_publicSpine = new AssetsPublicSpine(assetManager,_publicConstantsArray);
		_publicAudio = new AssetsPublicAudio(assetManager,_publicConstantsArray);

		//选择部分
		selectConstantsArray = new Array<>();
		selectSpine = new AssetsSelectSpine(assetManager,selectConstantsArray);
		selectAudio = new AssetsSelectAudio(assetManager,selectConstantsArray);

		//游戏中通用
		gameConstantsArray = new Array<>();
		gameSpine = new AssetsGameSpine(assetManager,gameConstantsArray);
		gameAudio = new AssetsGameAudio(assetManager,gameConstantsArray);
	}

	public boolean loadingPublic(){
		// The default background, BG_ATLAS[0], belongs to the public array. The current drop's
		// background is tracked only in bgConstant and is unloaded separately. This is called
		// every frame while polling, so contains() (queued, loading or loaded) stops a background
		// from being queued again while its load is still pending.
		if(!assetManager.contains(Constants.BG_ATLAS[0])){
			assetManager.load(Constants.BG_ATLAS[0],TextureAtlas.class);
			_publicConstantsArray.add(Constants.BG_ATLAS[0]);
		}
		if(!assetManager.contains(Constants.BG_ATLAS[Data.instance.getCurDrop()])){
			assetManager.load(Constants.BG_ATLAS[Data.instance.getCurDrop()],TextureAtlas.class);
		}
		// Set only on the first poll after startup or after disposePublic, so later drop changes
		// are handled by updateBg rather than here.
		if(bgConstant == null){
			bgConstant = Constants.BG_ATLAS[Data.instance.getCurDrop()];
		}
		// The check uses the local array, not the manager, so each path is queued once per stage
		// lifetime; after disposePublic clears the array, the next call queues everything again.
		if(!_publicConstantsArray.contains(Constants.PUBLIC_ATLAS,false)){
			assetManager.load(Constants.PUBLIC_ATLAS, TextureAtlas.class);
			_publicConstantsArray.add(Constants.PUBLIC_ATLAS);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_BUTTON_CYAN,false)){
			assetManager.load(Constants.FONT_BUTTON_CYAN, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_BUTTON_CYAN);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_BUTTON_ORANGE,false)){
			assetManager.load(Constants.FONT_BUTTON_ORANGE, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_BUTTON_ORANGE);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_TITLE_POP,false)){
			assetManager.load(Constants.FONT_TITLE_POP, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_TITLE_POP);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_TITLE_NORMAL,false)){
			assetManager.load(Constants.FONT_TITLE_NORMAL, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_TITLE_NORMAL);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_GOLDEN_48,false)){
			assetManager.load(Constants.FONT_GOLDEN_48, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_GOLDEN_48);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_GOLDEN_36,false)){
			assetManager.load(Constants.FONT_GOLDEN_36, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_GOLDEN_36);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_GREY_48,false)){
			assetManager.load(Constants.FONT_GREY_48, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_GREY_48);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_ORANGE_36,false)){
			assetManager.load(Constants.FONT_ORANGE_36, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_ORANGE_36);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_BEIGE_30,false)){
			assetManager.load(Constants.FONT_BEIGE_30, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_BEIGE_30);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_BEIGE_32,false)){
			assetManager.load(Constants.FONT_BEIGE_32, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_BEIGE_32);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_BEIGE_36,false)){
			assetManager.load(Constants.FONT_BEIGE_36, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_BEIGE_36);
		}
		if(!_publicConstantsArray.contains(Constants.FONT_BEIGE_48,false)){
			assetManager.load(Constants.FONT_BEIGE_48, BitmapFont.class);
			_publicConstantsArray.add(Constants.FONT_BEIGE_48);
		}

		_publicSpine.load();
		_publicAudio.load();

		// Returns false until the whole queue is done, and the caller keeps polling; the gets
		// below are valid only after a true result.
		boolean is_loaded = assetManager.update(update_num);

		//更新完了后直接进行数据转移
		if(is_loaded){
			TextureAtlas publicAtlas = assetManager.get(Constants.PUBLIC_ATLAS);
			for(Texture texture:publicAtlas.getTextures()){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			TextureAtlas bgAtlas = assetManager.get(Constants.BG_ATLAS[0]);
			for(Texture texture:bgAtlas.getTextures()){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			// When the current drop is 0 this is the same key as BG_ATLAS[0], so curBgAtlas and
			// bgAtlas are the same atlas.
			TextureAtlas curBgAtlas = assetManager.get(Constants.BG_ATLAS[Data.instance.getCurDrop()]);
			for(Texture texture:curBgAtlas.getTextures()){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}

			_public = new AssetsPublic(publicAtlas,bgAtlas,curBgAtlas);
			_publicSpine.get();
			_publicAudio.get();

			//得到所有字体
			font_button_cyan = assetManager.get(Constants.FONT_BUTTON_CYAN);
			font_button_orange = assetManager.get(Constants.FONT_BUTTON_ORANGE);
			font_title_pop = assetManager.get(Constants.FONT_TITLE_POP);
			font_title_normal = assetManager.get(Constants.FONT_TITLE_NORMAL);
			font_golden_48 = assetManager.get(Constants.FONT_GOLDEN_48);
			font_golden_36 = assetManager.get(Constants.FONT_GOLDEN_36);
			font_grey_48 = assetManager.get(Constants.FONT_GREY_48);
			font_orange_36 = assetManager.get(Constants.FONT_ORANGE_36);
			// Lets this font's glyphs sit at fractional positions instead of snapping to whole
			// pixels.
			font_orange_36.setUseIntegerPositions(false);
			font_beige_30 = assetManager.get(Constants.FONT_BEIGE_30);
			font_beige_32 = assetManager.get(Constants.FONT_BEIGE_32);
			font_beige_36 = assetManager.get(Constants.FONT_BEIGE_36);
			font_beige_48 = assetManager.get(Constants.FONT_BEIGE_48);

		}
		return is_loaded;
	}

	public boolean loadingSelect(){
		if(!selectConstantsArray.contains(Constants.SELECT_ATLAS,false)){
			assetManager.load(Constants.SELECT_ATLAS, TextureAtlas.class);
			selectConstantsArray.add(Constants.SELECT_ATLAS);
		}
		selectSpine.load();
		selectAudio.load();

		boolean is_loaded = assetManager.update(update_num);

		//更新完了后直接进行数据转移
		if(is_loaded){
			TextureAtlas selectAtlas = assetManager.get(Constants.SELECT_ATLAS);
			for(Texture texture:selectAtlas.getTextures()){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			select = new AssetsSelect(selectAtlas);
			selectSpine.get();
			selectAudio.get();
		}
		return is_loaded;
	}

	public boolean loadingGame(){
		if(!gameConstantsArray.contains(Constants.GAME_ATLAS,false)){
			assetManager.load(Constants.GAME_ATLAS, TextureAtlas.class);
			gameConstantsArray.add(Constants.GAME_ATLAS);
		}
		// last_front is recorded when the front atlas is queued, so updateFront later knows which
		// atlas to unload.
		if(!gameConstantsArray.contains(Constants.FRONT_ATLAS[Data.instance.getCurFront()],false)){
			assetManager.load(Constants.FRONT_ATLAS[Data.instance.getCurFront()], TextureAtlas.class);
			gameConstantsArray.add(Constants.FRONT_ATLAS[Data.instance.getCurFront()]);
			last_front = Data.instance.getCurFront();
		}

		gameSpine.load();
		gameAudio.load();

		boolean is_loaded = assetManager.update(update_num);

		if(is_loaded){
			TextureAtlas gameAtlas = assetManager.get(Constants.GAME_ATLAS);
			for(Texture texture:gameAtlas.getTextures()){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			TextureAtlas frontAtlas = assetManager.get(Constants.FRONT_ATLAS[Data.instance.getCurFront()]);
			for(Texture texture:frontAtlas.getTextures()){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			// game is built only here, and updateFront relies on it already existing.
			game = new AssetsGame(gameAtlas,frontAtlas);
			gameSpine.get();
			gameAudio.get();
		}

		return is_loaded;
	}

	/**
	 * Polled like the stage loaders. Once the current drop's atlas is loaded, it is pushed into
	 * _public, and the previous background is released unless it is the default.
	 */
	public boolean updateBg(){
		if(!assetManager.contains(Constants.BG_ATLAS[Data.instance.getCurDrop()])){
			assetManager.load(Constants.BG_ATLAS[Data.instance.getCurDrop()],TextureAtlas.class);
		}

		boolean is_loaded = assetManager.update(update_num);
		if(is_loaded){
			TextureAtlas bgAtlas = assetManager.get(Constants.BG_ATLAS[Data.instance.getCurDrop()]);
			for(Texture texture:bgAtlas.getTextures()){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			_public.update(bgAtlas);
			// Example: bgConstant holds BG_ATLAS[2] and the drop becomes 3. BG_ATLAS[3] is loaded
			// and pushed into _public, BG_ATLAS[2] is unloaded because it is not index 0, and
			// bgConstant becomes BG_ATLAS[3].
			if(bgConstant != Constants.BG_ATLAS[Data.instance.getCurDrop()]){
				//删除之前非默认
				if(bgConstant != Constants.BG_ATLAS[0] && assetManager.isLoaded(bgConstant)){
					// The unload comes after _public.update, so _public already points at the new
					// atlas when the old one is released.
					assetManager.unload(bgConstant);
				}
				bgConstant = Constants.BG_ATLAS[Data.instance.getCurDrop()];
			}
		}
		return is_loaded;
	}

	public void updateFront(){
		// Example: last_front is 2 and the current front is 3. FRONT_ATLAS[2] is unloaded and
		// removed from the game array, FRONT_ATLAS[3] is queued and recorded, and last_front
		// becomes 3.
		if(last_front!=Data.instance.getCurFront()){
			if(assetManager.isLoaded(Constants.FRONT_ATLAS[last_front])){
				assetManager.unload(Constants.FRONT_ATLAS[last_front]);
				gameConstantsArray.removeValue(Constants.FRONT_ATLAS[last_front],false);
			}
			if(!gameConstantsArray.contains(Constants.FRONT_ATLAS[Data.instance.getCurFront()],false)){
				assetManager.load(Constants.FRONT_ATLAS[Data.instance.getCurFront()], TextureAtlas.class);
				gameConstantsArray.add(Constants.FRONT_ATLAS[Data.instance.getCurFront()]);
				last_front = Data.instance.getCurFront();
			}
			// finishLoading blocks until the whole queue is loaded, so a front swap completes
			// within this call, unlike the polled loaders.
			assetManager.finishLoading();
			TextureAtlas frontAtlas = assetManager.get(Constants.FRONT_ATLAS[Data.instance.getCurFront()]);
			for(Texture texture:frontAtlas.getTextures()){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			game.updateFront(frontAtlas);
		}
	}

	/**
	 * Unloads only the paths that finished loading, then clears the list, so the next loadingGame
	 * queues everything again.
	 */
	public void disposeGame() {
		System.out.println("disposeGame");
		for(int i=0;i<gameConstantsArray.size;i++){
			if(assetManager.isLoaded(gameConstantsArray.get(i))){
				assetManager.unload(gameConstantsArray.get(i));
			}
		}
		gameConstantsArray.clear();
	}

	public void disposeSelect() {
		System.out.println("disposeSelect");
		for(int i=0;i<selectConstantsArray.size;i++){
			if(assetManager.isLoaded(selectConstantsArray.get(i))){
				assetManager.unload(selectConstantsArray.get(i));
			}
		}
		selectConstantsArray.clear();
	}

	/**
	 * Besides the public list, this also unloads the tracked background and resets bgConstant, so
	 * the next loadingPublic adopts the current drop's background.
	 */
	public void disposePublic() {
		System.out.println("disposePublic");
		for(int i=0;i<_publicConstantsArray.size;i++){
			if(assetManager.isLoaded(_publicConstantsArray.get(i))){
				assetManager.unload(_publicConstantsArray.get(i));
			}
		}
		_publicConstantsArray.clear();
		if(assetManager.isLoaded(bgConstant)){
			assetManager.unload(bgConstant);
		}
		bgConstant = null;
	}

	/**
	 * Stages are released first, then the manager itself; after this the manager must not be used
	 * again.
	 */
	@Override
	public void dispose () {
		disposeGame();
		disposeSelect();
		disposePublic();

		assetManager.dispose();
	}

	// output loaded assets
	public void showAssetNames(){
		// Prints every asset key the manager currently holds, one per line.
		for(String asset : assetManager.getAssetNames())
			System.out.println(asset);
	}
}
