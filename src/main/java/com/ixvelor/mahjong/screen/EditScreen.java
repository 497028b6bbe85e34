/*
 * A level editor: a 23×21 grid of half-tile cells, each covered by a translucent clickable marker,
 * lets the user place tiles with the left mouse button and remove them with the right, in up to
 * ten stacked layers. The boolean array marks records which cells hold a tile centre. canAdd and
 * canDelete check it before drawMahjong or removeMahjong create or drop a MahjongImage, link it to
 * the tiles it blocks or is blocked by, recolour every tile and update the counter. SAVE gives
 * matching suits to pairs of tiles in saveData and writes three coordinate files. Typing a file
 * prefix into the text field reloads such a set through readTxt and initLevel.
 */
package com.ixvelor.mahjong.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.assets.Assets;

import java.util.Comparator;

public class EditScreen extends BaseScreen {

	/**
	 * 1-based level slot chosen by the numbered labels; it only ends up in the names of the saved
	 * files.
	 */
	private int level = 1;

	private TextField textField;

	/**
	 * Parallel lists in which index i of all three describes one tile. saveData fills them from
	 * the sorted mahjongArray, readTxt fills them from files, and initLevel reads them.
	 */
	private Array<Integer> layerArray;
	private Array<Integer> xArray;
	private Array<Integer> yArray;

	private Group mahjongGroup;
	private TextureAtlas atlas;
	private TextureAtlas.AtlasRegion mahjongRegion;
	private Image bg;
	/**
	 * Template images that are never added to the stage; only their positions are used, to anchor
	 * the markers and tiles. Neighbouring cells are half a tile apart, so one tile covers a 3×3
	 * block of cells, and the checks below therefore look at the eight neighbours. The sizes 23
	 * and 21 equal 2·12−1 and 2·11−1.
	 */
	private Image[][] mahjong;
	private Image[][] mark_point;

	/**
	 * Indexed [layer][x][y]; true where a tile is centred. The x and y indices match mahjong and
	 * mark_point.
	 */
	private boolean[][][] marks;
	/**
	 * Placed tiles, kept sorted by comparator. Because the tiles are re-added to the group in this
	 * order, the order is also the draw order.
	 */
	private Array<MahjongImage> mahjongArray;
	private Comparator<MahjongImage> comparator;

	private Label[] levelSelectLabel;

	private Label saveLabel;

	private Label upLabel, downLabel;
	private Label layerLabel;

	private Label totalNumLabel;
	/**
	 * Number of placed tiles; its parity decides whether a lone light tile is shown red.
	 */
	private int totalNum;

	/**
	 * Layer, from 0 to LAYER_MAX−1, to which the markers are shifted. It changes only where they
	 * are drawn: canAdd chooses the layer itself.
	 */
	private int cur_layer;

	private static final int LAYER_MAX = 10;
	private static final int WIDTH_MAX = 12;
	private static final int HEIGHT_MAX = 11;

	/**
	 * Pixel overlap between the images of adjacent tiles, and also the shift of each higher layer:
	 * left by OFFSET_X and up by OFFSET_Y.
	 */
	private static final int OFFSET_X = 6;
	private static final int OFFSET_Y = 9;

	public EditScreen(MyGame myGame, SpriteBatch spriteBatch) {
		super(myGame, spriteBatch);
	}

	@Override
	public boolean loadingAssets() {
		// Delegates to the shared asset loader.
		return Assets.instance.loadingGame();
	}


	@Override
	public void render(float delta) {
		super.render(delta);
		// act runs before draw so that listeners and actions update the actors before the frame is
		// drawn.
		stage.act();
		stage.draw();
	}

	@Override
	public void show() {
		super.show();
		// The atlas is loaded here and released in dispose. Every layout size below comes from
		// region "mahjong" 0.
		atlas = new TextureAtlas("data/atlas/edit.atlas");
		mahjongRegion = atlas.findRegion("mahjong", 0);

		bg = new Image(atlas.findRegion("bg"));
		stage.addActor(bg);


		// 创建麻将GROUP
		mahjongGroup = new Group();
		// Twelve tiles across, each overlapping the next by OFFSET_X: a region width w gives
		// (w−6)·12+6. The group is scaled to 0.6 around its centre and centred at (240, 400).
		mahjongGroup.setSize(
				(mahjongRegion.getRegionWidth() - OFFSET_X) * 12 + OFFSET_X,
				(mahjongRegion.getRegionHeight() - OFFSET_Y) * 11 + OFFSET_Y);
		mahjongGroup.setOrigin(mahjongGroup.getWidth() / 2,
				mahjongGroup.getHeight() / 2);
		mahjongGroup.setScale(0.6f);
		mahjongGroup.setPosition(240 - mahjongGroup.getWidth() / 2,
				400 - mahjongGroup.getHeight() / 2);
		stage.addActor(mahjongGroup);

		// 创建麻将
		mahjong = new Image[23][21];
		for (int i = 0; i < mahjong.length; i++) {
			for (int j = 0; j < mahjong[i].length; j++) {
				mahjong[i][j] = new Image(mahjongRegion);
				// Cell i lies at i·(w−6)/2, so two cells make one tile step. The row position is
				// counted down from the top of the group.
				mahjong[i][j].setPosition(
						i * (mahjong[i][j].getWidth() - OFFSET_X) / 2,
						mahjongGroup.getHeight()
								- mahjong[i][j].getHeight()
								- j * (mahjong[i][j].getHeight() - OFFSET_Y) / 2
				);
			}
		}

		marks = new boolean[LAYER_MAX][23][21];
		mark_point = new Image[23][21];
		for (int i = 0; i < mark_point.length; i++) {
			for (int j = 0; j < mark_point[i].length; j++) {
				mark_point[i][j] = new Image(atlas.findRegion("white_cover"));
				// Each 28×38 marker is centred on its cell and is half transparent.
				mark_point[i][j].setSize(28, 38);
				mark_point[i][j].setPosition(
						mahjong[i][j].getX() + mahjong[i][j].getWidth() / 2
								- mark_point[i][j].getWidth() / 2,
						mahjong[i][j].getY() + mahjong[i][j].getHeight() / 2
								- mark_point[i][j].getHeight() / 2);
				mark_point[i][j].getColor().a = 0.5f;
				mahjongGroup.addActor(mark_point[i][j]);
				// The cell indices are copied into finals so that the listener can capture them.
				final int x = i, y = j;
				mark_point[i][j].addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float rx,
											 float ry, int pointer, int button) {
						// The listener always returns true, so the touch is consumed. The result
						// of an add or delete is only printed.
						if (button == Input.Buttons.LEFT) {
							if (canAdd(x, y)) {
								System.out.println("add " + x + " " + y);
							}
						} else if (button == Input.Buttons.RIGHT) {
							if (canDelete(x, y)) {
								System.out.println("remove " + x + " " + y);
							}
						}
						return true;
					}
				});
			}
		}

		mahjongArray = new Array<MahjongImage>();
		// Lower layers come first; within a layer, a smaller x+y comes first. For example, on
		// layer 0, cell (2,1) with sum 3 sorts before cell (4,1) with sum 5, so (4,1) is drawn
		// later and over it.
		comparator = new Comparator<MahjongImage>() {
			@Override
			public int compare(MahjongImage p1, MahjongImage p2) {
				if (p1.layer == p2.layer) {
					return p1.x + p1.y - p2.x - p2.y;
				} else {
					return p1.layer - p2.layer;
				}
			}
		};

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = new BitmapFont(Gdx.files.internal("data/font/font_50.fnt"));
		levelSelectLabel = new Label[10];
		for (int i = 0; i < levelSelectLabel.length; i++) {
			// Ten labels, "1" to "10", placed 40 px apart from x=30. The label of the current
			// level is orange.
			levelSelectLabel[i] = new Label("" + (i + 1), labelStyle);
			levelSelectLabel[i].setPosition(i * 40 + 30, 795
					- levelSelectLabel[i].getHeight());
			stage.addActor(levelSelectLabel[i]);
			if (i + 1 == level) {
				levelSelectLabel[i].setColor(Color.ORANGE);
			} else {
				levelSelectLabel[i].setColor(Color.WHITE);
			}
			final int level_pos = i;
			levelSelectLabel[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Switching levels removes every tile and clears its mark, so the board starts
					// empty. cur_layer is left as it was.
					for (MahjongImage image : mahjongArray) {
						marks[image.layer][image.x][image.y] = false;
						image.remove();
					}
					mahjongArray.clear();

					level = level_pos + 1;
					for (int i = 0; i < levelSelectLabel.length; i++) {
						if (i + 1 == level) {
							levelSelectLabel[i].setColor(Color.ORANGE);
						} else {
							levelSelectLabel[i].setColor(Color.WHITE);
						}
					}

					totalNum = 0;
					totalNumLabel.setText("" + totalNum);
				}
			});
		}

		saveLabel = new Label("SAVE", labelStyle);
		saveLabel.setPosition(240 - saveLabel.getWidth() / 2, 30);
		stage.addActor(saveLabel);
		saveLabel.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				saveLabel.setColor(Color.ORANGE);
				// If saveData returns false, this listener gets no touchUp, so the red colour set
				// in the catch block stays.
				return saveData();
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				saveLabel.setColor(Color.WHITE);
			}
		});

		totalNum = 0;
		totalNumLabel = new Label("" + totalNum, labelStyle);
		totalNumLabel.setAlignment(Align.right);
		// Right-aligned so that the count grows leftward from x=450.
		totalNumLabel.setPosition(450 - totalNumLabel.getWidth(), 30);
		stage.addActor(totalNumLabel);
		
		TextureRegionDrawable drawable = new TextureRegionDrawable(atlas.findRegion("bg"));
		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(
				new BitmapFont(Gdx.files.internal("data/font/font_40.fnt")), Color.WHITE,
				drawable, drawable, drawable);
		textField = new TextField("", textFieldStyle);
		textField.setMessageText("level");
		textField.setSize(400, 30);
		textField.setPosition(20, 700);
		stage.addActor(textField);
		textField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char c) {
				// Each keystroke empties the board and tries to load the files named by the text.
				// Any exception is swallowed, so text that names no complete file set simply
				// leaves the board empty.
				try {
					layerArray.clear();
					xArray.clear();
					yArray.clear();

					for (MahjongImage image : mahjongArray) {
						marks[image.layer][image.x][image.y] = false;
						image.remove();
					}
					mahjongArray.clear();
					totalNum = 0;
					totalNumLabel.setText("" + totalNum);

					readTxt(textField.getText());
					initLevel();
				} catch (Exception e) {
				}
			}
		});
		// It is enough to create these after the listener is registered, because keyTyped runs
		// only later.
		layerArray = new Array<Integer>();
		xArray = new Array<Integer>();
		yArray = new Array<Integer>();

		cur_layer = 0;
		upLabel = new Label("UP", labelStyle);
		upLabel.setPosition(20, 60 - upLabel.getHeight());
		stage.addActor(upLabel);
		upLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The layer is clamped to 0..9. Each marker moves cur_layer·6 left and cur_layer·9
				// up from its base cell; on layer 2, for example, that is 12 px left and 18 px up.
				if (cur_layer < LAYER_MAX - 1) {
					cur_layer++;
				}
				for (int i = 0; i < mark_point.length; i++) {
					for (int j = 0; j < mark_point[i].length; j++) {
						mark_point[i][j].setPosition(
								mahjong[i][j].getX()
										+ mahjong[i][j].getWidth() / 2
										- mark_point[i][j].getWidth() / 2
										- cur_layer * OFFSET_X,
								mahjong[i][j].getY()
										+ mahjong[i][j].getHeight() / 2
										- mark_point[i][j].getHeight() / 2
										+ cur_layer * OFFSET_Y);
					}
				}
				// layerLabel is created only further down, which works because clicks can only
				// come after show has returned.
				layerLabel.setText("LAYER: " + cur_layer);
			}
		});

		downLabel = new Label("DOWN", labelStyle);
		downLabel.setPosition(100, upLabel.getY());
		stage.addActor(downLabel);
		downLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (cur_layer > 0) {
					cur_layer--;
				}
				for (int i = 0; i < mark_point.length; i++) {
					for (int j = 0; j < mark_point[i].length; j++) {
						mark_point[i][j].setPosition(
								mahjong[i][j].getX()
										+ mahjong[i][j].getWidth() / 2
										- mark_point[i][j].getWidth() / 2
										- cur_layer * OFFSET_X,
								mahjong[i][j].getY()
										+ mahjong[i][j].getHeight() / 2
										- mark_point[i][j].getHeight() / 2
										+ cur_layer * OFFSET_Y);
					}
				}
				layerLabel.setText("LAYER: " + cur_layer);
			}
		});

		layerLabel = new Label("LAYER: " + cur_layer, labelStyle);
		layerLabel.setPosition(270, upLabel.getY());
		stage.addActor(layerLabel);
	}

	/**
	 * Scans the layers from the bottom and places the tile on the lowest layer k whose 3×3 block,
	 * and the block on k+1, are both empty. Layer 9 never receives a tile, since reaching it
	 * returns false. Any occupied cell among the nine below counts as support, so the weights only
	 * need to sum to at least 1. For example, with a tile at (5,5) on layer 0, a click at (6,6)
	 * skips layer 0 and lands on layer 1, supported by (5,5) with weight 1.
	 */
	private boolean canAdd(int x, int y) {
		for (int k = 0; k < marks.length; k++) {
			if (getBool(marks[k], x - 1, y + 1) || getBool(marks[k], x, y + 1)
					|| getBool(marks[k], x + 1, y + 1)
					|| getBool(marks[k], x - 1, y) || getBool(marks[k], x, y)
					|| getBool(marks[k], x + 1, y)
					|| getBool(marks[k], x - 1, y - 1)
					|| getBool(marks[k], x, y - 1)
					|| getBool(marks[k], x + 1, y - 1)) {
				continue;
			}

			if (k >= LAYER_MAX - 1) {
				return false;
			}

			if (getBool(marks[k + 1], x - 1, y + 1)
					|| getBool(marks[k + 1], x, y + 1)
					|| getBool(marks[k + 1], x + 1, y + 1)
					|| getBool(marks[k + 1], x - 1, y)
					|| getBool(marks[k + 1], x, y)
					|| getBool(marks[k + 1], x + 1, y)
					|| getBool(marks[k + 1], x - 1, y - 1)
					|| getBool(marks[k + 1], x, y - 1)
					|| getBool(marks[k + 1], x + 1, y - 1)) {
				continue;
			}

			if (k == 0) {
				marks[k][x][y] = true;
				drawMahjong(k, x, y);
				return true;
			}

			// a tile above the ground layer needs some support from the layer below
			int count = 0;
			if (getBool(marks[k - 1], x - 1, y - 1)) {
				count += 1;
			}
			if (getBool(marks[k - 1], x, y - 1)) {
				count += 2;
			}
			if (getBool(marks[k - 1], x + 1, y - 1)) {
				count += 1;
			}
			if (getBool(marks[k - 1], x - 1, y)) {
				count += 2;
			}
			if (getBool(marks[k - 1], x, y)) {
				count += 4;
			}
			if (getBool(marks[k - 1], x + 1, y)) {
				count += 2;
			}
			if (getBool(marks[k - 1], x - 1, y + 1)) {
				count += 1;
			}
			if (getBool(marks[k - 1], x, y + 1)) {
				count += 2;
			}
			if (getBool(marks[k - 1], x + 1, y + 1)) {
				count += 1;
			}

			// Without support the method fails here; it does not go on to higher layers.
			if (count < 1) {
				return false;
			}

			marks[k][x][y] = true;
			drawMahjong(k, x, y);
			return true;
		}
		return false;
	}

	/**
	 * Finds the highest layer with a tile centred exactly on (x,y); a click on a neighbouring cell
	 * does not select it. That tile is removed only if the 3×3 block on the layer above is empty.
	 * Otherwise the method returns false without looking at lower layers.
	 */
	private boolean canDelete(int x, int y) {
		for (int k = marks.length - 1; k >= 0; k--) {
			if (!getBool(marks[k], x, y)) {
				continue;
			}

			// 最上层麻将删空
			if (k == marks.length - 1) {
				marks[k][x][y] = false;
				removeMahjong(k, x, y);
				return true;
			}

			if (!(getBool(marks[k + 1], x - 1, y + 1)
					|| getBool(marks[k + 1], x, y + 1)
					|| getBool(marks[k + 1], x + 1, y + 1)
					|| getBool(marks[k + 1], x - 1, y)
					|| getBool(marks[k + 1], x, y)
					|| getBool(marks[k + 1], x + 1, y)
					|| getBool(marks[k + 1], x - 1, y - 1)
					|| getBool(marks[k + 1], x, y - 1) || getBool(
					marks[k + 1], x + 1, y - 1))) {
				marks[k][x][y] = false;
				removeMahjong(k, x, y);
				return true;
			}
			return false;
		}
		return false;
	}

	private void drawMahjong(int k, int x, int y) {
		// The tile is centred on the marker, as the existing note explains, then sorted into
		// mahjongArray.
		MahjongImage mahjongImage = new MahjongImage(myGame.polygonBatch);
		// The marks are already shifted by cur_layer, so only the difference to layer k is added.
		mahjongImage.setPosition(mark_point[x][y].getX()
				+ mark_point[x][y].getWidth() / 2 - mahjongImage.getWidth() / 2
				- (k - cur_layer) * OFFSET_X, mark_point[x][y].getY()
				+ mark_point[x][y].getHeight() / 2 - mahjongImage.getHeight()
				/ 2 + (k - cur_layer) * OFFSET_Y);
		mahjongImage.initData(k, x, y);
		mahjongImage.setTouchable(Touchable.disabled);
		mahjongArray.add(mahjongImage);
		mahjongArray.sort(comparator);

		// A tile two cells to the side, on the same layer and at most one row apart, is linked in
		// both directions. A tile one layer below that overlaps is recorded as limited by the new
		// tile. The loop also meets the new tile itself, but with gapX 0 it matches neither case.
		if (totalNum > 0) {
			for (MahjongImage p : mahjongArray) {
				int gapZ = mahjongImage.layer - p.layer;
				int gapX = Math.abs(mahjongImage.x - p.x);
				int gapY = Math.abs(mahjongImage.y - p.y);
				if (gapZ == 0 && gapX == 2 && gapY <= 1) {
					p.addLimit(mahjongImage);
					mahjongImage.addBeLimited(p);
					mahjongImage.addLimit(p);
					p.addBeLimited(mahjongImage);
				} else if (gapZ == 1 && gapX <= 1 && gapY <= 1) {
					p.addLimit(mahjongImage);
					mahjongImage.addBeLimited(p);
				}
			}
		}

		int lightMahjongNum = 0;
		MahjongImage lightMahjong = null;
		// Each tile is detached and re-added in sorted order so that the group's draw order
		// follows comparator. Tiles whose isLight() is true turn white and the rest grey; red ones
		// keep their colour.
		for (MahjongImage p : mahjongArray) {
			p.remove();
			if (p.isLight()) {
				lightMahjongNum++;
				if (p.getColor() != Color.RED) {
					p.setColor(1, 1, 1, 1);
				}
				lightMahjong = p;
			} else {
				if (p.getColor() != Color.RED) {
					p.setColor(0.65f, 0.65f, 0.65f, 1);
				}
			}
			mahjongGroup.addActor(p);
		}

		if (lightMahjongNum <= 1 && lightMahjong != null) {
			// totalNum still holds the count before this tile, so an odd value means the new count
			// is even.
			if (totalNum % 2 == 1) {
				lightMahjong.setColor(Color.RED);
			}
		}

		totalNum++;
		totalNumLabel.setText("" + totalNum);
	}

	private void removeMahjong(int k, int x, int y) {
		// The tile is looked up with equals (identity false) against a fresh instance built from
		// k, x and y, so the lookup depends on how MahjongImage defines equality. Each tile in its
		// beLimited list then drops both of its links to it.
		MahjongImage mahjongImage = new MahjongImage(k, x, y, myGame.polygonBatch);
		mahjongArray.get(mahjongArray.indexOf(mahjongImage, false)).remove();
		for (MahjongImage p : mahjongArray.get(mahjongArray.indexOf(mahjongImage, false)).getBeLimitedArray()) {
			p.deletLimit(mahjongArray.get(mahjongArray.indexOf(mahjongImage, false)));
			p.deleteBeLimited(mahjongArray.get(mahjongArray.indexOf(mahjongImage, false)));
		}
		mahjongArray.removeIndex(mahjongArray.indexOf(mahjongImage, false));

		int lightNum = 0;
		MahjongImage lightMahjong = null;
		for (MahjongImage p : mahjongArray) {
			if (p.isLight()) {
				lightNum++;
				if (p.getColor() != Color.RED) {
					p.setColor(1, 1, 1, 1);
				}
				lightMahjong = p;
			} else {
				if (p.getColor() != Color.RED) {
					p.setColor(0.65f, 0.65f, 0.65f, 1);
				}
			}
		}
		if (lightNum <= 1 && lightMahjong != null) {
			// This is checked before the decrement, so an odd count here means an even count
			// afterwards, as in drawMahjong.
			if (totalNum % 2 == 1) {
				lightMahjong.setColor(Color.RED);
			}
		}

		totalNum--;
		totalNumLabel.setText("" + totalNum);
	}

	private boolean saveData() {
		try {
			Array<MahjongImage> lightArray = new Array<MahjongImage>();
			for (MahjongImage mahjongImage : mahjongArray) {
				// The links are saved first because the pairing loop deletes them; restoreArray
				// puts them back on both the success and the failure path.
				mahjongImage.saveArray();
				if (mahjongImage.isLight()) {
					lightArray.add(mahjongImage);
				}
			}
			Comparator<MahjongImage> random = new Comparator<MahjongImage>() {
				@Override
				public int compare(MahjongImage p1, MahjongImage p2) {
					if (p1.layer == p2.layer) {
						// Tiles on the same layer keep the shuffled order (the sort is stable),
						// so they come out in random order and pairs differ between saves.
						return 0;
					} else {
						return p1.layer - p2.layer;
					}
				}
			};
			while (lightArray.size != 0) {
				System.out.println(lightArray.size);
				// After the shuffle, the stable sort by layer leaves the highest layer at the end
				// in random order, and the last two entries form the pair. With only one entry
				// left, index size−2 is −1 and get throws, so the save ends in the catch block.
				lightArray.shuffle();
				lightArray.sort(random);
				for (MahjongImage p : lightArray) {
					System.out.println("test " + p.layer);
				}
				MahjongImage p1 = lightArray.peek();
				System.out.println(p1.x + " " + p1.y);
				MahjongImage p2 = lightArray.get(lightArray.size - 2);
				System.out.println(p2.x + " " + p2.y);
				int r = MathUtils.random(0, 0);
				p1.setSuit(r);
				p2.setSuit(r);
				// Removing the pair's links can make tiles that were blocked by it light; those
				// are added so that they can be paired in a later round.
				for (MahjongImage p : p1.getBeLimitedArray()) {
					p.deletLimit(p1);
					p.deleteBeLimited(p1);
					if (p.isLight() && !lightArray.contains(p, false)) {
						System.out.println("add1");
						lightArray.add(p);
					}
				}
				for (MahjongImage p : p2.getBeLimitedArray()) {
					p.deletLimit(p2);
					p.deleteBeLimited(p2);
					if (p.isLight() && !lightArray.contains(p, false)) {
						System.out.println("add2");
						lightArray.add(p);
					}
				}
				lightArray.removeValue(p1, false);
				lightArray.removeValue(p2, false);
			}

			layerArray.clear();
			xArray.clear();
			yArray.clear();
			// The coordinates are written in comparator order, the same order initLevel rebuilds
			// from.
			if (mahjongArray.size > 0) {
				mahjongArray.sort(comparator);
				for (MahjongImage mahjongImage : mahjongArray) {
					layerArray.add(mahjongImage.layer);
					xArray.add(mahjongImage.x);
					yArray.add(mahjongImage.y);
				}
			}

			// The files go to external storage as mahjong_txt/level_N_position_layer/x/y.txt and
			// replace any earlier content. Array.toString writes them as "[a, b, c]", which is the
			// form readTxt parses.
			FileHandle layer_file = Gdx.files.external("mahjong_txt/level_" + level
					+ "_position_layer.txt");
			layer_file.writeString(layerArray.toString(), false);
			FileHandle x_file = Gdx.files.external("mahjong_txt/level_" + level
					+ "_position_x.txt");
			x_file.writeString(xArray.toString(), false);
			FileHandle y_file = Gdx.files.external("mahjong_txt/level_" + level
					+ "_position_y.txt");
			y_file.writeString(yArray.toString(), false);

			for (MahjongImage mahjongImage : mahjongArray) {
				mahjongImage.restoreArray();
			}
			return true;
		} catch (Exception e) {
			saveLabel.setColor(Color.RED);
			for (MahjongImage mahjongImage : mahjongArray) {
				mahjongImage.restoreArray();
			}
			return false;
		}
	}

	private void updateMahjong(boolean[][][] tempMatrix) {
		for (int k = 0; k < tempMatrix.length; k++) {
			for (int i = 0; i < tempMatrix[k].length; i++) {
				for (int j = 0; j < tempMatrix[k][i].length; j++) {
					if (tempMatrix[k][i][j]) {
					}
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private boolean judgeMahjongIsShow(boolean[][][] tempMatrix, int k, int i,
									   int j) {

		if ((getBool(tempMatrix[k], i - 2, j + 1)
				|| getBool(tempMatrix[k], i - 2, j)
				|| getBool(tempMatrix[k], i - 2, j - 1))
				&& (getBool(tempMatrix[k], i + 2, j + 1)
				|| getBool(tempMatrix[k], i + 2, j)
				|| getBool(tempMatrix[k], i + 2, j - 1))) {
			return false;
		}

		if (k >= LAYER_MAX - 1) {
			return true;
		}

		if (getBool(tempMatrix[k], i - 1, j + 1)
				|| getBool(tempMatrix[k], i, j + 1)
				|| getBool(tempMatrix[k], i + 1, j + 1)
				|| getBool(tempMatrix[k], i - 1, j)
				|| getBool(tempMatrix[k], i, j)
				|| getBool(tempMatrix[k], i + 1, j)
				|| getBool(tempMatrix[k], i - 1, j - 1)
				|| getBool(tempMatrix[k], i, j - 1)
				|| getBool(tempMatrix[k], i + 1, j - 1)) {
			return false;
		}

		return true;
	}

	private boolean getBool(boolean[][] flag, int i, int j) {
		// Out-of-range cells count as empty, so cells on the grid border can be checked without
		// bounds errors. The row length is taken from flag[0].
		if (i >= 0 && i <= flag.length - 1 && j >= 0 && j <= flag[0].length - 1) {
			return flag[i][j];
		} else {
			return false;
		}
	}

	private void readTxt(String num) {
		// The files are found by appending a suffix to num. Typing "mahjong_txt/level_3", for
		// example, reads what saveData wrote for level 3. The first and last characters are
		// stripped and the rest is split on ", ". An empty save, "[]", leaves "", and
		// Integer.valueOf("") throws.
		FileHandle layer_file = Gdx.files.external(num + "_position_layer.txt");
		String layer_str = layer_file.readString();
		layer_str = layer_str.substring(1, layer_str.length() - 1);
		String[] layer_str_array = layer_str.split(", ");
		for (int i = 0; i < layer_str_array.length; i++) {
			layerArray.add(Integer.valueOf(layer_str_array[i]));
		}

		FileHandle x_file = Gdx.files.external(num + "_position_x.txt");
		String x_str = x_file.readString();
		x_str = x_str.substring(1, x_str.length() - 1);
		String[] x_str_array = x_str.split(", ");
		for (int i = 0; i < x_str_array.length; i++) {
			xArray.add(Integer.valueOf(x_str_array[i]));
		}

		FileHandle y_file = Gdx.files.external(num + "_position_y.txt");
		String y_str = y_file.readString();
		y_str = y_str.substring(1, y_str.length() - 1);
		String[] y_str_array = y_str.split(", ");
		for (int i = 0; i < y_str_array.length; i++) {
			yArray.add(Integer.valueOf(y_str_array[i]));
		}
	}

	private void initLevel() {
		// Each entry is rebuilt as in drawMahjong, but the marks are set directly without canAdd,
		// and neighbours are always linked. The colours are assigned once after all tiles are in
		// place.
		for (int i = 0; i < layerArray.size; i++) {
			MahjongImage mahjongImage = new MahjongImage(myGame.polygonBatch);
			// As in drawMahjong, the marks already carry the cur_layer shift.
			mahjongImage.setPosition(mark_point[xArray.get(i)][yArray.get(i)]
					.getX()
					+ mark_point[xArray.get(i)][yArray.get(i)].getWidth()
					/ 2
					- mahjongImage.getWidth() / 2
					- (layerArray.get(i) - cur_layer) * OFFSET_X, mark_point[xArray
					.get(i)][yArray.get(i)].getY()
					+ mark_point[xArray.get(i)][yArray.get(i)].getHeight() / 2
					- mahjongImage.getHeight() / 2 + (layerArray.get(i) - cur_layer)
					* OFFSET_Y);
			mahjongImage.initData(layerArray.get(i), xArray.get(i), yArray.get(i));
			mahjongImage.setTouchable(Touchable.disabled);
			mahjongArray.add(mahjongImage);
			mahjongArray.sort(comparator);

			marks[layerArray.get(i)][xArray.get(i)][yArray.get(i)] = true;

			for (MahjongImage p : mahjongArray) {
				int gapZ = mahjongImage.layer - p.layer;
				int gapX = Math.abs(mahjongImage.x - p.x);
				int gapY = Math.abs(mahjongImage.y - p.y);
				if (gapZ == 0 && gapX == 2 && gapY <= 1) {
					p.addLimit(mahjongImage);
					mahjongImage.addBeLimited(p);
					mahjongImage.addLimit(p);
					p.addBeLimited(mahjongImage);
				} else if (gapZ == 1 && gapX <= 1 && gapY <= 1) {
					p.addLimit(mahjongImage);
					mahjongImage.addBeLimited(p);
				}
			}
		}

		int lightMahjongNum = 0;
		MahjongImage lightMahjong = null;
		for (MahjongImage p : mahjongArray) {
			p.remove();
			if (p.isLight()) {
				lightMahjongNum++;
				if (p.getColor() != Color.RED) {
					p.setColor(1, 1, 1, 1);
				}
				lightMahjong = p;
			} else {
				if (p.getColor() != Color.RED) {
					p.setColor(0.65f, 0.65f, 0.65f, 1);
				}
			}
			mahjongGroup.addActor(p);
		}

		// The loaded count decides here, as the count after the change does in drawMahjong.
		if (lightMahjongNum <= 1 && lightMahjong != null) {
			if (layerArray.size % 2 == 0) {
				lightMahjong.setColor(Color.RED);
			}
		}

		// The counter is set to the loaded count instead of being incremented per tile.
		totalNum = layerArray.size;

		totalNumLabel.setText("" + totalNum);
	}

	/** show() builds a new atlas and two fonts each time, so they go with the stage. */
	@Override
	public void dispose() {
		super.dispose();
		// atlas is null only if show never ran. The 50-size font is shared by all the labels and
		// is reached through saveLabel; the 40-size font belongs to the text field.
		if (atlas != null) {
			atlas.dispose();
			saveLabel.getStyle().font.dispose();
			textField.getStyle().font.dispose();
		}
	}

	@Override
	public InputProcessor getInputProcessor() {
		// The stage receives input, which is how the marker, label and text field listeners get
		// their events.
		return stage;
	}
}
