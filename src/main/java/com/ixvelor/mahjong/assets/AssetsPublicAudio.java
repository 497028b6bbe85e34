package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

public class AssetsPublicAudio
{
  private AssetManager manager;
  private Array<String> array;
  
  public Music menu_bgm;
  public Sound button_click;
  public Sound pop_up;
  
  public AssetsPublicAudio(AssetManager asset_manager, Array<String> assets_array)
  {
    manager = asset_manager;
    array = assets_array;
  }
  
  public void load()
  {
    if(!array.contains("data/music/menu_bgm.ogg", false))
    {
      manager.load("data/music/menu_bgm.ogg", Music.class);
      array.add("data/music/menu_bgm.ogg");
    }
    
    if(!array.contains("data/sound/button_click.ogg", false))
    {
      manager.load("data/sound/button_click.ogg", Sound.class);
      array.add("data/sound/button_click.ogg");
    }
    
    if(!array.contains("data/sound/pop_up.ogg", false))
    {
      manager.load("data/sound/pop_up.ogg", Sound.class);
      array.add("data/sound/pop_up.ogg");
    }
  }
  
  public void get()
  {
    menu_bgm = manager.get("data/music/menu_bgm.ogg", Music.class);
    menu_bgm.setLooping(true);
    
    button_click = manager.get("data/sound/button_click.ogg", Sound.class);
    pop_up = manager.get("data/sound/pop_up.ogg", Sound.class);
  }
}
