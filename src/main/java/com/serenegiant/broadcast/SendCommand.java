/*
 * Turns parameter writes into timed calls on a UVCCameraHandler. A multi-byte value is split into
 * one setValue(0x200, ...) call per byte. Each call packs a position above the low eight bits and
 * the byte value in them. These calls are posted through a Handler at caller-given delays and
 * followed by a refresh. The Handler is created on the calling thread, so the sending methods need
 * a thread with a Looper, and the posted calls run on that thread.
 */
package com.serenegiant.broadcast;

import android.os.Handler;
import android.util.Log;

import com.serenegiant.usbcameracommon.UVCCameraHandler;

public class SendCommand {
    /**
     * setValue, getNewDevice and whenChangeTempPara test this for null before using it.
     */
    private final UVCCameraHandler mCameraHandler;

    public SendCommand(UVCCameraHandler mCameraHandler){
        this.mCameraHandler = mCameraHandler;
    }

    public void setParams( float fix,  float refltmp,  float airtmp, float humi,  float emiss, int distance){
        mCameraHandler.setParams(fix, refltmp, airtmp,humi, emiss,distance);
    }
    public void whenShutRefresh(){
            // Refreshes only while the handler reports that it is measuring temperature; the
            // refreshes posted by the send methods below call the handler directly without this
            // test.
            if(mCameraHandler.isTemperaturing()){
                mCameraHandler.whenShutRefresh();
            }
    }
    public Boolean getNewDevice(){
        if(mCameraHandler!=null){
            Log.e("SEND COMMAND", "getNewDevice："  + mCameraHandler.getUVC());
            // Returns the handler's getUVC result, or false when there is no handler.
            return mCameraHandler.getUVC();
        }
        return  false;
    }

    /**
     * Writes v1 to v4 to position through position+3. The delays count from this call, not from
     * each other, so they must not decrease if byte order matters. With 20, 40, 60, 80 and 120,
     * the writes are 20 ms apart and the refresh follows 40 ms after the last one.
     */
    public void sendFloatCommand(int position, byte v1, byte v2, byte v3, byte v4, int delay1, int delay2, int delay3, int delay4, int delay5) {
        //高位是位置，低8位是值
        final int positionAndValue0 = ((position << 8) | (v1 & 0x000000ff));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.setValue(0x200, positionAndValue0);
            }
        }, delay1);

        // Each byte goes one position higher; for position 0x08, this gives 0x09.
        final int positionAndValue1 = (((position+1) << 8) | (v2 & 0x000000ff));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.setValue(0x200, positionAndValue1);
            }
        }, delay2);

        final int positionAndValue2 = (((position+2) << 8) | (v3 & 0x000000ff));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.setValue(0x200, positionAndValue2);
            }
        }, delay3);

        final int positionAndValue3 = (((position+3) << 8) | (v4 & 0x000000ff));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.setValue(0x200, positionAndValue3);
            }
        }, delay4);

        // The refresh comes after the four writes only if delay5 exceeds delay4.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.whenShutRefresh();
            }
        }, delay5);//最后的指令为重新刷温
    }

    /**
     * This is the two-byte form: v1 goes to position, v2 goes to position+1, and a refresh follows
     * at delay3.
     */
    public void sendShortCommand(int position, byte v1, byte v2, int delay1, int delay2, int delay3) {
        final int positionAndValue0 = ((position << 8) | (v1 & 0x000000ff));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.setValue(0x200, positionAndValue0);
            }
        }, delay1);

        final int positionAndValue1 = (((position+1) << 8) | (v2 & 0x000000ff));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.setValue(0x200, positionAndValue1);
            }
        }, delay2);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.whenShutRefresh();
            }
        }, delay3);
    }

    private void whenChangeTempPara(){
        if(mCameraHandler!=null){
            mCameraHandler.whenChangeTempPara();
        }
    }

    /**
     * Writes a single byte and posts a refresh a fixed 20 ms after it.
     */
    public void sendByteCommand(int position, byte value, int delay) {
        final int positionAndValue0 = ((position << 8) | (value & 0xff));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.setValue(0x200, positionAndValue0);
            }
        }, delay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraHandler.whenShutRefresh();
            }
        }, delay+20);

    }

    /**
     * A direct, unscheduled write with the caller's own code and value; it returns the handler's
     * result, or 0 when there is no handler.
     */
    public int setValue(final int position, final int value){
        if(mCameraHandler!=null){
            return mCameraHandler.setValue(position, value) ;
        }
        return 0;
    }
}
