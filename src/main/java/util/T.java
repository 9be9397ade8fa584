/*
 * Static drawing and maths helpers: an integer square root and distance, outlined and shadowed
 * text, cutting an image into tiles, random numbers from one shared Random, image loading that
 * yields null on failure, and a nine-slice frame drawn by repeating the middle thirds of an image.
 */
package util;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class T {
	private static Random r=new Random(); 
	public T() {
	}
	/**
	 * Rounded length of the vector (a, b); for example (3, 4) sums to 25 and returns 5.
	 */
	public static int distance(int a,int b){
		return sqrt(a*a+b*b);
	}
	/**
	 * Integer square root without multiplication, rounded; results stay in 0..256, and inputs
	 * above 65535 are not bracketed.
	 */
	public static int sqrt(int n) {
		char k;
		// These start values are the top bracket; the chain below brackets n between squares of
		// consecutive multiples of 32, so n = 100 lies in 0..1024, roots 0..32.
		char sqrtH = 224;
		int sqrtHL = 50176;
		int sqrtL = 0;
		char k_H = 0;
		int r;
		int midSq;
		char mid;

		// sqrtL/k_H: lower square and root, sqrtHL/sqrtH: upper square and root
		if (n > sqrtHL) {
			sqrtL = sqrtHL;
			sqrtHL = 65536;
			k_H = sqrtH;
			sqrtH = 256;
		} else if (n > 36864) {
			sqrtL = 36864;
			sqrtHL = 50176;
			k_H = 192;
			sqrtH = 224;
		} else if (n > 25600) {
			sqrtL = 25600;
			sqrtHL = 36864;
			k_H = 160;
			sqrtH = 192;
		} else if (n > 16384) {
			sqrtL = 16384;
			sqrtHL = 25600;
			k_H = 128;
			sqrtH = 160;
		} else if (n > 9216) {
			sqrtL = 9216;
			sqrtHL = 16384;
			k_H = 96;
			sqrtH = 128;
		} else if (n > 4096) {
			sqrtL = 4096;
			sqrtHL = 9216;
			k_H = 64;
			sqrtH = 96;
		} else if (n > 1024) {
			sqrtL = 1024;
			sqrtHL = 4096;
			k_H = 32;
			sqrtH = 64;
		} else {
			sqrtL = 0;
			sqrtHL = 1024;
			k_H = 0;
			sqrtH = 32;
		}
		// Each step tests the square of the middle root as (L+H)/2 - k*k, because the mean of a^2
		// and (a+2k)^2 is (a+k)^2 + k^2; r holds k*k and is quartered as k halves. After steps
		// with k = 16, 8, 4 and 2 the roots are two apart; for n = 100 the bracket ends at
		// 64..100, roots 8..10.
		k = 16;
		r = 256;
		// binary search between the bracketing squares
		do {
			mid = (char) (k_H + k);
			midSq = (sqrtL >> 1) + (sqrtHL == 0 ? 32768 : sqrtHL >> 1) - r;

			if (n > midSq) {
				sqrtL = midSq;
				k_H = mid;
			} else {
				sqrtHL = midSq;
				sqrtH = mid;
			}
			k = (char) (k >> 1);
			r = r >> 2;
		} while (k != 1);

		// With roots a and a+2 left, the cut points become a*a+a+1 and a*a+3a+3, the rounding
		// thresholds around a+0.5 and a+1.5; for n = 100 they are 73 and 91, so 100 returns 10.
		midSq = (sqrtHL - sqrtL) >> 2;
		sqrtHL = sqrtHL - midSq;
		sqrtL = sqrtL + midSq;
		if (n < sqrtL)
			mid = k_H;
		else if (n < sqrtHL) {
			mid = (char) (k_H + 1);
		} else {
			mid = sqrtH;
		}
		return mid;
	}
	/**
	 * 带阴影文字
	 * @param txt 文字
	 * @param x  x
	 * @param y  y
	 * @param color 主颜色
	 * @param secColor 阴影色
	 * @param anchor 锚点
	 * @param g 画笔
	 */
	public static void drawShadow(String txt,int x,int y,int color,int secColor,int anchor,Graphics g){
		// Draws the text in secColor one pixel left, right, up and down, then in color on top,
		// giving a one-pixel outline.
		g.setColor(secColor);
		g.drawString(txt, x-1, y, anchor);
		g.drawString(txt, x+1, y, anchor);
		g.drawString(txt, x, y-1, anchor);
		g.drawString(txt, x, y+1, anchor);
		g.setColor(color);
		g.drawString(txt, x, y, anchor);	
	}
	public static void drawShadow(String txt,int x, int y,int color, Graphics g){
		// Black copies offset one and two pixels right and down form a drop shadow; the anchor is
		// always left-top.
		g.setColor(0);
		g.drawString(txt, x, y+1, Graphics.LEFT | Graphics.TOP);
		g.drawString(txt, x, y+2, Graphics.LEFT | Graphics.TOP);
		g.drawString(txt, x+1, y, Graphics.LEFT | Graphics.TOP);
		g.drawString(txt, x+2, y, Graphics.LEFT | Graphics.TOP);
		g.drawString(txt, x+1, y+1, Graphics.LEFT | Graphics.TOP);
		g.drawString(txt, x+2, y+2, Graphics.LEFT | Graphics.TOP);
		g.setColor(color);
		g.drawString(txt, x, y, Graphics.LEFT | Graphics.TOP);
	}
	
	
	 public static Image [] tiledImage ( Image image, int tileWidth, int tileHeight ){
		  if ( tileHeight > image.getHeight() )   {
		   tileHeight = image.getHeight() ;
		  }
		  if ( tileWidth > image.getWidth() )   {
		   tileWidth = image.getWidth() ;
		  }
		  // Tiles are cut row by row and stored at i*countX + j, and leftover edges are dropped: a
		  // 100x50 image with 30x20 tiles gives 6 tiles and skips the last 10 pixels on each axis.
		  int countX = image.getWidth() / tileWidth;
		  int countY = image.getHeight() / tileHeight;
		  Image[ ] tiledImage = new Image[countX * countY];
		  for ( int i = 0, y = 0; i < countY; i ++,y+= tileHeight ) {
		   for ( int j = 0, x = 0; j < countX; j ++,x+= tileWidth ){
		    tiledImage[i * countX + j] = Image.createImage(image, x, y, tileWidth, tileHeight, Sprite.TRANS_NONE );
		   }
		  }
		  return tiledImage;
	
	 }
	 public static int[] randomInts(int length){
		 // Marks length distinct slots of a fixed 9-slot array with 1, drawing again on repeats;
		 // the returned array always has 9 entries.
		 int[] temp=new int[9];
		 for (int j = 0; j < length;) {
			int n=Math.abs(r.nextInt() % 9);
			if (temp[n] == 0) {
				temp[n] = 1;
				j++;
			}
		 }
		 return temp;
	 }
	 public static int random(int n){
		 int rand=r.nextInt();
		 // A negative draw is negated before taking the remainder against n.
		 rand =rand>0? rand:-rand;
		return (rand%n);
	 }
	 
		public static Image loadImage(String url) {
			Image img;
			try {
				img= Image.createImage(url);
			} catch (Exception e) {
				img=null;
				System.err.println(" load image error : "+url);
			}
			return img;
		}
	    public static void drawFrame(Graphics m_g, int x1, int y1, int w, int h,Image img) {
	        // The image is split into thirds, and w4 is the right-edge width: the leftover of the
	        // middle run plus the last third. With a 30-wide image and w = 75, w1 = w2 = 10 and w4
	        // = 55 % 10 + 10 = 15, so five middle tiles fill x1+10..x1+60 and the right piece,
	        // taken from image column 15, fills x1+60..x1+75. Heights work the same way.
	        int w1 = img.getWidth() / 3;//使用循环填充颜色,w1:填充区域的宽度
	        int w2 = img.getWidth() / 3;
	        int w3 = img.getWidth() - w1 - w2;
	        int w4 = (w - w1 * 2) % w2 + w3;

	        int h1 = img.getHeight() / 3;//使用循环填充颜色,h1:填充区域的高度
	        int h2 = img.getHeight() / 3;
	        int h3 = img.getHeight() - h1 - h2;
	        int h4 = (h - h1 * 2) % h2 + h3;

	        int yh = y1 + h - h4;
	        int xw = x1 + w - w4;
	        //画边角
	        m_g.drawRegion(img, 0, 0, w1, h1, Sprite.TRANS_NONE, x1, y1, 0);//左上
	        for (int i = x1 + w1; i < xw; i = i + w2) {
	            m_g.drawRegion(img, w1, 0, w2, h1, Sprite.TRANS_NONE, i, y1, 0);
	        }
	        m_g.drawRegion(img, img.getWidth() - w4, 0, w4, h1, Sprite.TRANS_NONE, x1 + w - w4, y1, 0);//右上
	        for (int i = y1 + h1; i < yh; i = i + h2) {
	            m_g.drawRegion(img, 0, h1, w1, h2, Sprite.TRANS_NONE, x1, i, 0);//左
	        }
	        for (int i = y1 + h1; i < yh; i = i + h2) {
	            for (int j = x1 + w1; j < xw; j = j + w2) {
	                m_g.drawRegion(img, w1, h1, w2, h2, Sprite.TRANS_NONE, j, i, 0);//中
	            }

	        }
	        for (int i = y1 + h1, j = x1 + w - w4; i < yh; i = i + h2) {
	            m_g.drawRegion(img, img.getWidth() - w4, h1, w4, h2, Sprite.TRANS_NONE, j, i, 0);//右
	        }
	        m_g.drawRegion(img, 0, img.getHeight() - h4, w1, h4, Sprite.TRANS_NONE, x1, y1 + h - h4, 0);//左下
	        for (int i = x1 + w1, j = img.getHeight() - h4; i < xw; i = i + w2) {
	            m_g.drawRegion(img, w1, j, w2, h4, Sprite.TRANS_NONE, i, yh, 0);//下
	        }
	        m_g.drawRegion(img, img.getWidth() - w4, img.getHeight() - h4, w4, h4, Sprite.TRANS_NONE, x1 + w - w4, y1 + h - h4, 0);//右下
	    }

}
