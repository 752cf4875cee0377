/*
 * Loads and plays the game's sounds from app assets, with one MediaPlayer slot for each entry of
 * the name table, indexed by the same number. Play_Music builds a fresh prepared player for a slot
 * on every call. Slot 0 loops and is replaced when played again, and the other slots release their
 * own players when they finish. Stop_Music releases one slot or all of them.
 */
package zy.rebound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * @声音类
 */
public class MusicPlay {
	private Context context;
    private String[] MediaName = {"bj.mp3","eat.wav","enter.wav","go.wav","hit0.wav","hit1.wav","over.wav","pass.wav","ready.wav","shot.wav","win.wav","Hit_tie.wav"};
    /**
     * Indexed like MediaName. A slot is null until it is first played, or after Stop_Music clears
     * it.
     */
    public MediaPlayer[] mymedia = new MediaPlayer[MediaName.length];
	
	public MusicPlay(Context contexts)
	{
		this.context = contexts;
	}
	
	 /**
	  * Opens the asset named at index Num and prepares a player for it, blocking until preparation
	  * finishes.
	  */
	 private MediaPlayer Set_Music(int Num)
		{
		MediaPlayer	  mp;      
		try{
	         AssetManager am = context.getAssets();  
	         AssetFileDescriptor afd = am.openFd(MediaName[Num]);
	         mp=new MediaPlayer();
	         mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	         afd.close();
	         mp.prepare();
	         }catch(IOException e)
	         {
	        	 e.printStackTrace();
	        	 // When the asset can't be opened or read, returns a new player with no data
	        	 // source instead of null.
	        	 mp=new MediaPlayer();
	         }
	         
		  return mp;    
		}
	 
	   public void Play_Music(int Num,boolean Loop_Flag)
		{
		   // Releases the looping player first, so playing slot 0 again never leaves two copies
		   // running.
		   if(Num==0)
			   Stop_Music(Num);
		   mymedia[Num] = Set_Music(Num);
		    // Slot 0 loops until stopped, and playing it again replaces it. Every other sound
		    // releases its own player when it finishes.
		    if(Num==0)
		    {
		    	mymedia[Num].setLooping(true);
		    }else
		    {
			    mymedia[Num].setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			     {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (mp != null)
						{
							mp.release();
						}
					}
			    	
			     });

		   }
		    mymedia[Num].start();
		  
		}
	   
		 public void Stop_Music()
			{
			 for(int i = 0;i<MediaName.length;i++)
			 {	 if(mymedia[i]!=null)
				 {
					 mymedia[i].release();
					 mymedia[i] = null;
				 }
			 }
			}
		 
		 
         public void Stop_Music(int Num)
			{
        	 if(mymedia[Num]!=null)
			 {
				 mymedia[Num].release();
				 mymedia[Num] = null;
			 }
		    	
			}       
		


}
