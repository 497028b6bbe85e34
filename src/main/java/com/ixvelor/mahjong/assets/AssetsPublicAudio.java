/*
 * Queues the menu music and two interface sounds on a shared AssetManager, skipping paths already
 * in the shared list, and after loading stores them in fields. The required order is load, then
 * the manager finishes loading, then get.
 */
package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.Constants;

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
    // The menu track is queued as Music, which libGDX streams, while the two effects below are
    // Sound entries held in memory.
    if(!array.contains(Constants.MUSIC_MENU, false))
    {
      manager.load(Constants.MUSIC_MENU, Music.class);
      array.add(Constants.MUSIC_MENU);
    }
    
    if(!array.contains(Constants.SOUND_BUTTON_CLICK, false))
    {
      manager.load(Constants.SOUND_BUTTON_CLICK, Sound.class);
      array.add(Constants.SOUND_BUTTON_CLICK);
    }
    
    if(!array.contains(Constants.SOUND_POP_UP, false))
    {
      manager.load(Constants.SOUND_POP_UP, Sound.class);
      array.add(Constants.SOUND_POP_UP);
    }
  }
  
  public void get()
  {
    // Looping is set on every get call, so the music repeats whenever it is played.
    menu_bgm = manager.get(Constants.MUSIC_MENU, Music.class);
    menu_bgm.setLooping(true);
    
    button_click = manager.get(Constants.SOUND_BUTTON_CLICK, Sound.class);
    pop_up = manager.get(Constants.SOUND_POP_UP, Sound.class);
  }
}
