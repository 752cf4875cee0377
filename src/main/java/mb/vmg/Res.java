package mb.vmg;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprites and textures of the current page. The page table "page<n>.txt" in the assets holds one
 * line a sprite, in sprite number order: its image, then x y w h of each frame's crop. A line
 * "box l t r b" adds a box for GetBox. The screen is SCR_WIDTH x SCR_HEIGHT with y growing upward.
 */
public class Res {
	public static Res res = new Res();
	public static int page;
	public static int scr_width, scr_height;
	public static int SCR_WIDTH = 1280, SCR_HEIGHT = 960;
	public static ArrayList<Sprite> Sp = new ArrayList<Sprite>();

	private AssetManager assets;
	private ArrayList<Rect> Box = new ArrayList<Rect>();
	private static FloatBuffer vertex = Buffer(), texture = Buffer();

	public static class Sprite {
		public int x, y, frame, flag, width, height, nmi, speed, anim_size;
		public double mx, my, ax, ay;
		public StringBuffer str;
		public ArrayList<int[]> rect = new ArrayList<int[]>();
		String image;
		int tex, img_w, img_h;

		/** Bit 0 of flag hides the sprite; the other bits are left alone. */
		public void SetVisible(boolean visible) {
			if (visible)
				flag &= ~1;
			else
				flag |= 1;
		}
	}

	public void Load(Context context) {
		assets = context.getAssets();
	}

	public void Get_Page_Tbl(int page) throws IOException {
		ArrayList<Sprite> list = new ArrayList<Sprite>();
		ArrayList<Rect> box = new ArrayList<Rect>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("page" + page + ".txt")));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			if (w[0].length() == 0 || w[0].startsWith("#"))
				continue;
			int[] n = new int[w.length - 1];
			for (int i = 1; i < w.length; i++)
				n[i - 1] = Integer.parseInt(w[i]);
			if (w[0].equals("box")) {
				box.add(new Rect(n[0], n[1], n[2], n[3]));
				continue;
			}
			Sprite sp = new Sprite();
			sp.image = w[0];
			for (int i = 0; i + 3 < n.length; i += 4)
				sp.rect.add(new int[] { n[i], n[i + 1], n[i + 2], n[i + 3] });
			sp.anim_size = sp.rect.size();
			list.add(sp);
		}
		reader.close();
		Sp = list;
		Box = box;
	}

	public void LoadSp(GL10 gl) throws IOException {
		int[] ids = new int[Sp.size()];
		gl.glGenTextures(ids.length, ids, 0);
		for (int i = 0; i < Sp.size(); i++) {
			Sp.get(i).tex = ids[i];
			ReLoadSp(gl, i);
		}
	}

	/**
	 * With str set, the texture is that text, drawn over the image's size.
	 */
	public void ReLoadSp(GL10 gl, int i) throws IOException {
		Sprite sp = Sp.get(i);
		Bitmap bmp;
		if (sp.str != null) {
			bmp = Bitmap.createBitmap(sp.img_w, sp.img_h, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			paint.setTextSize(sp.img_h);
			paint.setARGB(0xff, 0xff, 0xff, 0xff);
			new Canvas(bmp).drawText(sp.str.toString(), 0, sp.img_h, paint);
		} else {
			InputStream in = assets.open(sp.image);
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		}
		sp.img_w = bmp.getWidth();
		sp.img_h = bmp.getHeight();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.tex);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();
	}

	public Rect GetBox(int n) throws IOException {
		return Box.get(n);
	}

	/** Sets the projection to the logical screen and draws every visible sprite. */
	public void Draw(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, SCR_WIDTH, 0, SCR_HEIGHT, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		for (int i = 0; i < Sp.size(); i++)
			Draw(gl, i);
	}

	/** Draws the current frame with its bottom-left corner at x, y, width x height in size. */
	public static void Draw(GL10 gl, int i) {
		Sprite sp = Sp.get(i);
		if ((sp.flag & 1) != 0)
			return;
		int[] r = sp.rect.get(sp.frame);
		float u0 = (float) r[0] / sp.img_w, u1 = (float) (r[0] + r[2]) / sp.img_w;
		float v0 = (float) r[1] / sp.img_h, v1 = (float) (r[1] + r[3]) / sp.img_h;
		texture.put(new float[] { u0, v1, u1, v1, u0, v0, u1, v0 }).position(0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.tex);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture);
		Quad(gl, sp.x, sp.y, sp.width, sp.height);
	}

	/** The tracker's block map, one cell a block label 1 to 5 in its own colour. */
	public void DisplayBox(GL10 gl) {
		int w = SCR_WIDTH / Touch.BLOCK_WIDTH, h = SCR_HEIGHT / Touch.BLOCK_HEIGHT;
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		for (int j = 0; j < Touch.BLOCK_HEIGHT; j++)
			for (int i = 0; i < Touch.BLOCK_WIDTH; i++) {
				int k = Touch.BlockKey[3][j * Touch.BLOCK_WIDTH + i];
				if (k == 0)
					continue;
				gl.glColor4f(k & 1, (k >> 1) & 1, (k >> 2) & 1, 0.5f);
				Quad(gl, i * w, SCR_HEIGHT - (j + 1) * h, w, h);
			}
		gl.glColor4f(1, 1, 1, 1);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	/** Whether the two rects overlap, whichever way their top and bottom run. */
	public static boolean SpCrash(Rect a, Rect b) {
		return a.left < b.right && b.left < a.right
				&& Math.min(a.top, a.bottom) < Math.max(b.top, b.bottom)
				&& Math.min(b.top, b.bottom) < Math.max(a.top, a.bottom);
	}

	private static void Quad(GL10 gl, float x, float y, float w, float h) {
		vertex.put(new float[] { x, y, x + w, y, x, y + h, x + w, y + h }).position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertex);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static FloatBuffer Buffer() {
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
