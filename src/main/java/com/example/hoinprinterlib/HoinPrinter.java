/*
 * Provides one shared front end that turns print requests into printer command bytes and sends
 * them through a transport module picked by mode: 1 Bluetooth, 0 Wi-Fi, 2 USB. getInstance creates
 * the object once; each later call reruns swichMode, which destroys the current module and builds
 * a new one, so the latest context and callback are the ones kept. Text goes out as an ESC ! font
 * byte followed by the string; images are decoded from a path, scaled to the paper width and
 * rasterised by a PrinterWriter, then sent chunk by chunk.
 */
package com.example.hoinprinterlib;

import am.util.printer.PrinterWriter;
import am.util.printer.PrinterWriter58mm;
import am.util.printer.PrinterWriter80mm;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.example.hoinprinterlib.module.BleUnit.BleUnit;
import com.example.hoinprinterlib.module.PrinterCallback;
import com.example.hoinprinterlib.module.PrinterModule;
import com.example.hoinprinterlib.module.UsbUnit.UsbUnit;
import com.example.hoinprinterlib.module.WifiUnit.WifiUnit;
import com.example.hoinprinterlib.utils.DebugLog;
import com.example.hoinprinterlib.utils.LibUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Set;

public class HoinPrinter {
    

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static HoinPrinter instance = null;
    /**
     * Current transport; stays null when the mode is not 0, 1 or 2, and the methods that check it
     * then do nothing.
     */
    private PrinterModule mPrinterModule;
    private PrinterCallback mCallback;
    private boolean mType58 = true;
    private Context mContext;
    /**
     * Mode, context and callback are kept so destroy can rebuild a module with the same settings.
     */
    private int mMode; 
    
    private HoinPrinter (Context context, int mode, PrinterCallback callback){
        swichMode(context, mode, callback);
    }
    
    public static HoinPrinter getInstance(Context context, int mode, PrinterCallback callback) {
        if (instance == null) {
            instance = new HoinPrinter(context, mode, callback);            
        } else {
            instance.swichMode(context, mode, callback);
        }
        return instance;
    }
    
    //蓝牙打开 
    public void openBt(){
        // This and the next three Bluetooth methods cast the module to BleUnit, so they need mode
        // 1; with a Wi-Fi or USB module the cast throws ClassCastException.
        if(mPrinterModule != null){
            ((BleUnit)mPrinterModule).openBt();
        }
    }
    
    //开始扫描
    public void startBtDiscovery(){
        if(mPrinterModule != null){
            ((BleUnit)mPrinterModule).startDiscovery();
        }
    }
    
    //停止扫描
    public void stopBtDiscovery(){
        if(mPrinterModule != null){
            ((BleUnit)mPrinterModule).cancleDiscovery();
        }
    }
    
    //获取已配对设备
    public Set<BluetoothDevice> getPairedDevice(){
        // Returns null when no module exists.
        if(mPrinterModule != null){
            return ((BleUnit)mPrinterModule).getPairedDevice();
        }
        return null;
    }

    //连接
    public void connect(Object connInfo) {
        // The connection info goes to the active module unchanged; without a module the call does
        // nothing.
        if(mPrinterModule != null){
            mPrinterModule.connect(connInfo);
        }
    }
    
    //切换模式，创建新module  1:蓝牙  0:WiFi  2:USB
    public void swichMode(Context context, int mode, PrinterCallback callback){
        
        mCallback = callback;
        mMode = mode;
        mContext = context;
        
        // The previous module is destroyed before its replacement is built, even when the mode
        // stays the same.
        if(mPrinterModule != null){
            mPrinterModule.destroy();
            mPrinterModule = null;
        }
        
        // Any other mode value leaves mPrinterModule null.
        if(mode == 1){
            mPrinterModule =  new BleUnit(context, callback);
        }else if(mode == 0){
            mPrinterModule = new WifiUnit(callback);
        }else if(mode == 2){
            mPrinterModule = new UsbUnit(context, callback);
        }
    }
    
    //切换打印机型号 true:58  false:80
    public void switchType(boolean type){
        // Among the printing methods only printImage reads this flag, to pick the paper width and
        // writer; text output is unaffected.
        mType58 = type;
    }
    
    //释放
    public void destroy(){
        // Rebuilds a fresh module from the saved mode, context and callback, so the printer stays
        // usable after release; when no module exists nothing happens.
        if(mPrinterModule != null){
            mPrinterModule.destroy();
            mPrinterModule = null;
            swichMode(mContext, mMode, mCallback);
        }
    }
    
    //设置居中
    public void setCenter(boolean status){
        
        if (this.mPrinterModule == null) {
            return;
        }
        
        byte[] centerData = {};
        
        mPrinterModule.sendData(centerData);
    }
    
    /** 
     * 打印纯文本            
     * @param sMsg      要打印的文本内容           
     * @param heighttimes    是否加倍高度         
     * @param widthtimes     是否加倍宽度            
     * @param lineUnderline  是否加粗            
     * @param dividLine      未使用         
     */    
    public void printText(String sMsg, boolean heighttimes, boolean widthtimes,
            boolean lineUnderline, boolean dividLine) {
        
        if (this.mPrinterModule == null) {
            return;
        }
        
        byte[] cleanfont = {};
        // ESC ! n selects the print mode; n comes from getFontCode, so double height plus the
        // third flag gives 0x10 | 0x08 = 0x18.
        byte[] charfont = {0x1B, 0x21, getFontCode(heighttimes,widthtimes,lineUnderline)};
        
        mPrinterModule.sendData(cleanfont);
        mPrinterModule.sendData(charfont);
        // A CRLF is appended so each call ends its own line.
        mPrinterModule.sendMessage(sMsg + "\r\n", "");
    }
    
    /**
     * 获取当前打印机型号，true:58   false:80
     */
    public boolean getType58(){
        // Defaults to true until switchType changes it.
        return mType58;
    }
    
    /** 
     * 打印图片，需要使用path方式
     * @param imgpath 文件路径      
     * @param isAlignCenter 是否居中    
     */
    public void printImage(String imgpath, boolean isAlignCenter) {
        
        
        if (TextUtils.isEmpty(imgpath)) {
            DebugLog.LogD("imgpath is empty.");
            return;
        }
        
        Bitmap mBmp = BitmapFactory.decodeFile(imgpath);
        // A path that BitmapFactory cannot decode reports error code 1010 through the callback, if
        // one is set.
        if (mBmp == null) {
            if (mCallback != null) {
                mCallback.onError(1010);
            }
            return;
        }
        // Printable width in dots: 384 for 58 mm paper, 576 for 80 mm.
        int mWidth = mType58 ? 384 : 576;

        int initwidth = mBmp.getWidth();
        int initheight = mBmp.getHeight();
        // Only wider images are scaled, keeping the aspect ratio with integer division: 800x600 on
        // 58 mm becomes 384 by 600*384/800 = 288.
        if (initwidth > mWidth) {
            mBmp = LibUtil.setImgSize(mBmp, mWidth, initheight * mWidth / initwidth, initwidth, initheight);
        }
        
        try {
            PrinterWriter wr = null;
            if (mType58) {
                wr = new PrinterWriter58mm(mWidth, mWidth);
            } else {
                wr = new PrinterWriter80mm(mWidth, mWidth);
            }
            
            if (isAlignCenter) {
                wr.setAlignCenter();
            }
            // The bitmap is rasterised into a list of command chunks that are later sent one after
            // another.
            ArrayList<byte[]> datas = wr.getImageByte(mBmp);
            // A null result from getDataAndClose reports error 1010 and sends nothing.
            if (wr.getDataAndClose() == null) {
                if (mCallback != null) {
                    mCallback.onError(1010);
                }
                return;
            } else {
                try {
                    datas.add(wr.getDataAndClose());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            
            if (datas == null) {
                DebugLog.LogD("imgpath is empty, datas is null, maybe is TFCard");
                return;
            } else {
                // Chunks go out in list order through the current module; this method does not
                // check the module for null, so one must exist.
                for (byte[] data : datas) {
                    mPrinterModule.sendData(data);
                }
                //末尾追加一个点
                printText(".\r\n", false, false, false, false);
                
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * 打印QR码
     */
    public void printQRCode(String content) {
        byte[] data = null;
        try {
            data = content.getBytes("");
            byte[] qrcode = {};
            qrcode[5] = (byte) (data.length % 256);
            qrcode[6] = (byte) (data.length / 256);
            mPrinterModule.sendData(qrcode);
            mPrinterModule.sendData(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 打印条形码
     */
    public void printBarCode() {
        byte[] data = {};
        mPrinterModule.sendData(data);
    }
    
    /**
     * 彈出錢箱
     */
    public void openBox() {
        byte[] cmd = {};
        mPrinterModule.sendData(cmd);
    }
    
    /**
     * 测试走纸
     */
    public void testCutting() {
        byte[] line_cutting = {};
        mPrinterModule.sendData(line_cutting);
    }
    
    /**
     * Builds the ESC ! mode byte from independent bits: 0x08 for the third flag, 0x10 for double
     * height, 0x20 for double width; all three together give 0x38.
     */
    private byte getFontCode(boolean isBHeight, boolean isDWidth,
            boolean isEmphasized) {
        byte fontcode = 0x00;             
        if (isEmphasized) {                
            fontcode = (byte) (fontcode | 0x08);            
        }            
        if (isBHeight) {                
            fontcode = (byte) (fontcode | 0x10);            
        }            
        if (isDWidth) {                
            fontcode = (byte) (fontcode | 0x20);            
        }            
        return fontcode;    
    }
}
