/*
 * Turns an Android bitmap or an image file into one ESC/POS raster print command held in a
 * reusable byte buffer. The public overloads may resize the picture first. ImageLoader then
 * supplies pixel values, MobileImageConverter packs them into 1-bit rows, and an eight-byte GS v 0
 * header plus those rows is written into MyImageBuffer. The returned length is also kept in
 * imgLength, so callers read the result afterwards with getImageSize and getImage, and each
 * conversion overwrites the last.
 */
package com.dravalor.jpos.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravalor.jpos.image.ImageLoader;
import com.dravalor.jpos.image.MobileImageConverter;

import java.io.IOException;

public class ESCPOSImage
{
  private final String TAG = "ESC/POS_IMAGE";
  private static final String defaultCharset = "ISO-8859-1";
  private byte[] MyImageBuffer;
  /**
   * Static, so a constructor or buffer growth in any instance changes the value every instance
   * reports from getImageBufferSize.
   */
  private static int iBufferSize = 65536;
  /**
   * Count of valid bytes at the start of MyImageBuffer from the last successful conversion; a
   * failed load returns 0 but leaves this unchanged.
   */
  private int imgLength = 0;

  public ESCPOSImage()
  {   
    this(iBufferSize);
  }

  public ESCPOSImage(int bufSize)
  {
    this.imgLength = 0;
    iBufferSize = bufSize;
    MyImageBuffer = new byte[bufSize];
  }

  // A raster larger than the buffer gets a buffer of its own size.
  private void ensureImageBuffer(int size)
  {
    if (size > MyImageBuffer.length)
    {
      iBufferSize = size;
      MyImageBuffer = new byte[size];
    }
  }

  /**
   * Copies only the imgLength valid bytes; ImgBack must hold at least that many or arraycopy
   * throws IndexOutOfBoundsException.
   */
  public int getImage(byte[] ImgBack)
  {
    System.arraycopy(MyImageBuffer, 0, ImgBack, 0, imgLength);    
    return imgLength;
  }

  public int getImageSize()
  {
    return this.imgLength;
  }

  public int getImageBufferSize()
  {
    return iBufferSize;
  }  

  public int printBitmap(String filename) throws IOException
  {
    return printBitmap(filename, 0, 0);
  }
  
  public int printBitmap(String filename, int brightness) throws IOException
  {   
    return printBitmapBrightness(filename, 0, brightness, 0);
  }

  /**
   * A black value of 1 selects the reversed conversion; any other value uses the normal one.
   */
  public int printImageFile(String filename, int brightness, int black) throws IOException
  {
    return this.printBitmapBrightness(filename, 0, brightness, black);
  }

  public int printBitmap(Bitmap myBitmap) throws IOException
  {
    return printBitmap(myBitmap, 0);
  }

  public int printBitmap(Bitmap myBitmap, int brightness, int reverse) throws IOException
  {
    return printBitmapBrightness(myBitmap, 0, brightness, reverse);
  }
  
  /**
   * An nPrintWidth of 4 or more is a target width in dots; 0 to 3 are scaling modes handled by the
   * switch below.
   */
  public int printBitmap(Bitmap myBitmap, int nPrintWidth) throws IOException
  {
	int width = myBitmap.getWidth();
    int height = myBitmap.getHeight();
            
    // Resizes to nPrintWidth while keeping the aspect ratio, e.g. an 800x600 bitmap with
    // nPrintWidth 384 becomes 384x288. Execution then falls into the switch, whose default keeps
    // the imgLength set here.
    if((width != nPrintWidth) && nPrintWidth >= 4)
    {	    	
		if(width > nPrintWidth)
			height = (height * nPrintWidth) / width;
		else
			height = (height * nPrintWidth) / width;
		    	
		myBitmap = Bitmap.createScaledBitmap(myBitmap, nPrintWidth, height, false);
		this.imgLength = printBitmapBrightness(myBitmap, 0, 0, 0);
    }        
	else if((width == nPrintWidth) && nPrintWidth == 0)    
	{
		ImageLoader	il = new ImageLoader();	                	
	    MobileImageConverter mc = new MobileImageConverter();
	    
		int[][] ImageArray2D = il.getByteArray(myBitmap);
	    if (ImageArray2D != null)
	    {
	      byte[] temp = mc.convertBitImage(ImageArray2D, il.getThresHoldValue());              
	          
	      ensureImageBuffer(temp.length + 8);
	      // GS v 0 raster image command, followed by the mode byte and then the width in bytes and
	      // the height in dots, each as a low/high byte pair from the converter.
	      this.MyImageBuffer[0] = 29;
	      this.MyImageBuffer[1] = 118;
	      this.MyImageBuffer[2] = 48;
	      this.MyImageBuffer[3] = ((byte)nPrintWidth);
	          
	      this.MyImageBuffer[4] = (byte) mc.getxL();
	      this.MyImageBuffer[5] = (byte) mc.getxH();
	      this.MyImageBuffer[6] = (byte) mc.getyL();
	      this.MyImageBuffer[7] = (byte) mc.getyH();
      
	      // Offset 8 places the pixel data after the header; the +8 in ensureImageBuffer and
	      // imgLength covers the same header.
	      System.arraycopy(temp, 0, this.MyImageBuffer, 8, temp.length);
      
	      this.imgLength = (temp.length + 8);      
		    
	      return this.imgLength;          
	    } else {
	      return 0;
	    }
	}
    
    // Mode 0 keeps the size, 1 doubles the width, 2 doubles the height and 3 doubles both; other
    // values change nothing and return the previous imgLength.
    switch(nPrintWidth)
    {
    	case 0:
    		myBitmap = Bitmap.createScaledBitmap(myBitmap, width, height, false);
    	    this.imgLength = printBitmapBrightness(myBitmap, 0, 0, 0);
    		break;
    	case 1:
    		myBitmap = Bitmap.createScaledBitmap(myBitmap, width * 2, height, false);
    		this.imgLength = printBitmapBrightness(myBitmap, 0, 0, 0);
    		break;
    	case 2:
    		myBitmap = Bitmap.createScaledBitmap(myBitmap, width, height * 2, false);
    		this.imgLength = printBitmapBrightness(myBitmap, 0, 0, 0);
    		break;
    	case 3:
    		myBitmap = Bitmap.createScaledBitmap(myBitmap, width * 2, height * 2, false);
    		this.imgLength = printBitmapBrightness(myBitmap, 0, 0, 0);
    		break;
    	default:
    		break;
    }
    
    return this.imgLength;
  }

  private int printBitmap(String filename, int nPrintWidth, int brightness) throws IOException
  {    
  	BitmapFactory.Options options = new BitmapFactory.Options();
  	// With inJustDecodeBounds set, decoding only fills outWidth and outHeight, so the file's size
  	// is known before any pixels are loaded.
  	options.inJustDecodeBounds = true;
  		    	
  	BitmapFactory.decodeFile(filename, options);
  	  	
  	int width = options.outWidth, height = options.outHeight;
  	  	
  	if((width != nPrintWidth) && nPrintWidth >= 4)
    {
  		if(width > nPrintWidth)
  			height = (height * nPrintWidth) / width;
		else
			height = (height * nPrintWidth) / width;
  		  		  	
  		// Subsampling at decode time keeps the loaded bitmap near the target size before the exact
  		// createScaledBitmap step.
  		options.inSampleSize = calculateInSampleSize(options, nPrintWidth, height);
  		options.inJustDecodeBounds = false;
  		      	
      	Bitmap myBitmap = BitmapFactory.decodeFile(filename, options);
  		myBitmap = Bitmap.createScaledBitmap(myBitmap, nPrintWidth, height, false);
  		this.imgLength = printBitmapBrightness(myBitmap, 0, 0, 0);
  		return this.imgLength;
    }        
	else
	{
		// Width 0 reads the file through ImageLoader.imageLoad with its plain threshold, without
		// the +60 offset and without the brightness argument.
		if(nPrintWidth == 0)
		{
			ImageLoader	il = new ImageLoader();
			int[][] ImageArray2D = il.imageLoad(filename);
			if (ImageArray2D != null)
			{				
			    MobileImageConverter mc = new MobileImageConverter();
			    byte[] temp = mc.convertBitImage(ImageArray2D, il.getThresHoldValue());
			          
			    ensureImageBuffer(temp.length + 8);
			    this.MyImageBuffer[0] = 0x1D;
			    this.MyImageBuffer[1] = 0x76;
			    this.MyImageBuffer[2] = 0x30;
			    this.MyImageBuffer[3] = ((byte)nPrintWidth);		          
			    this.MyImageBuffer[4] = (byte) mc.getxL();
			    this.MyImageBuffer[5] = (byte) mc.getxH();
			    this.MyImageBuffer[6] = (byte) mc.getyL();
			    this.MyImageBuffer[7] = (byte) mc.getyH();
			      
			    System.arraycopy(temp, 0, this.MyImageBuffer, 8, temp.length);			      
			    this.imgLength = (temp.length + 8);					    
			    return this.imgLength;
			}
			else
				return 0;
		}
		else
		{
			// The required size equals the file's own size here, so calculateInSampleSize returns
			// 1 and the file loads at full resolution.
			options.inSampleSize = calculateInSampleSize(options, width, height);
	    	options.inJustDecodeBounds = false;
	    	
	    	Bitmap myBitmap = BitmapFactory.decodeFile(filename, options);
	    		            
	    	switch(nPrintWidth)
	    	{
	    		case 1:
	    			myBitmap = Bitmap.createScaledBitmap(myBitmap, width * 2, height, false);
	    			this.imgLength = printBitmapBrightness(myBitmap, 0, 0, 0);
	    			break;
	    		case 2:
	    			myBitmap = Bitmap.createScaledBitmap(myBitmap, width, height * 2, false);
	    			this.imgLength = printBitmapBrightness(myBitmap, 0, 0, 0);
	    			break;
	    		case 3:
	    			myBitmap = Bitmap.createScaledBitmap(myBitmap, width * 2, height * 2, false);
	    			this.imgLength = printBitmapBrightness(myBitmap, 0, 0, 0);
	    			break;
	    		default:
	    			break;
	    	}
	                
	    	return this.imgLength;
		}
	}
  }

  /**
   * Returns the larger of the rounded height and width ratios, or 1 when the image already fits;
   * e.g. 1600x1200 against 400x300 gives ratios 4 and 4, so the decode is a quarter of the size on
   * each side.
   */
  private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
  {
    int height = options.outHeight;
    int width = options.outWidth;
    int inSampleSize = 1;    
    
    if ((height > reqHeight) || (width > reqWidth))
    {
      int heightRatio = Math.round((float) height / reqHeight);
      int widthRatio = Math.round((float) width / reqWidth);            
      inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
    }    
    return inSampleSize;
  }

  /**
   * The cutoff passed to the converter is the loader's threshold plus 60 minus brightness; e.g. a
   * threshold of 100 with brightness 20 gives 140.
   */
  private int printBitmapBrightness(String filename, int nPrintWidth, int brightness, int black) throws IOException
  {	  
	ImageLoader il = new ImageLoader();
	int[][] ImageArray2D = il.imageLoadGrayscale(filename);
	// When the loader returns null, the method returns 0 and the buffer and imgLength still hold
	// the previous image.
	if (ImageArray2D != null) // Has Data
    {	    	           
		    MobileImageConverter mc = new MobileImageConverter();
		    
		    byte[] temp;
	  		if (black == 1)
	  		{
	  			int thresVal = il.getThresHoldValue() + 60;
				temp = mc.convertBitImageReverse(ImageArray2D, thresVal - brightness);	
	  		}
	  		else 
	  		{
	  			int thresVal = il.getThresHoldValue() + 60;
				temp = mc.convertBitImage(ImageArray2D, thresVal - brightness);				
	  		}    
		  		    
		    ensureImageBuffer(temp.length + 8);
		    this.MyImageBuffer[0] = 0x1D;
		    this.MyImageBuffer[1] = 0x76;
		    this.MyImageBuffer[2] = 0x30;
		    // Byte 3 is the command's mode byte; every caller shown passes nPrintWidth as 0.
		    this.MyImageBuffer[3] = ((byte)nPrintWidth);
		          
		    this.MyImageBuffer[4] = (byte) mc.getxL();
		    this.MyImageBuffer[5] = (byte) mc.getxH();
		    this.MyImageBuffer[6] = (byte) mc.getyL();
		    this.MyImageBuffer[7] = (byte) mc.getyH();
		      
		    System.arraycopy(temp, 0, this.MyImageBuffer, 8, temp.length);		      
		    this.imgLength = (temp.length + 8);		      
		    return this.imgLength;	  
    } else {
    	return 0;	
    }
  }
  
  /**
   * Same steps as the file variant, but the pixel values come from ImageLoader.getByteArray on a
   * bitmap already in memory.
   */
  private int printBitmapBrightness(Bitmap myBitmap, int nPrintWidth, int brightness, int black) throws IOException
  {
    ImageLoader il = new ImageLoader();
    MobileImageConverter mc = new MobileImageConverter();

    int[][] ImageArray2D = il.getByteArray(myBitmap);
    if (ImageArray2D != null)
    {	    	
      byte[] temp;
      if (black == 1)
      {
        int thresVal = il.getThresHoldValue() + 60;            
        temp = mc.convertBitImageReverse(ImageArray2D, thresVal - brightness);	
      }
      else
      {
          int thresVal = il.getThresHoldValue() + 60;
          temp = mc.convertBitImage(ImageArray2D, thresVal - brightness);			
      }      
      
      ensureImageBuffer(temp.length + 8);
      this.MyImageBuffer[0] = 29;
      this.MyImageBuffer[1] = 118;
      this.MyImageBuffer[2] = 48;
      this.MyImageBuffer[3] = ((byte)nPrintWidth);
      
      this.MyImageBuffer[4] = (byte)mc.getxL();
      this.MyImageBuffer[5] = (byte)mc.getxH();
      this.MyImageBuffer[6] = (byte)mc.getyL();
      this.MyImageBuffer[7] = (byte)mc.getyH();

      System.arraycopy(temp, 0, MyImageBuffer, 8, temp.length);      

      this.imgLength = (temp.length + 8);      
      return this.imgLength;
    }
    return 0;
  }  
}
