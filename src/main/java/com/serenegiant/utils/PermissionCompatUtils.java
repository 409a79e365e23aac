/*
 * Requests audio, storage and camera permissions through XXPermissions and passes the granted
 * result back to the activity. It also probes microphone access by briefly starting an AudioRecord
 * built from the shared static recording settings. Each probe rewrites bufferSizeInBytes.
 */
package com.serenegiant.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.zalraNia.Xtherm.MainActivity;

import java.util.List;

public class PermissionCompatUtils {

    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;
    public static int audioSource = MediaRecorder.AudioSource.MIC;


    public static void initXXPermissions(final MainActivity context) {
        XXPermissions xxPermissions = XXPermissions.with(context);

        xxPermissions.permission("android.permission.RECORD_AUDIO");
        // Together with the call above, the request covers audio recording, external storage
        // writes and the camera.
        xxPermissions.permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");

        xxPermissions.request(new OnPermission() {

            @Override
            public void hasPermission(List<String> granted, boolean isAll) {

                // Passes the granted list and the all-granted flag straight to the activity.
                context.hasPermissionResult(granted, isAll);

            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
            }
        });
    }

    /**
     * 判断是否有录音权限
     */
    public static boolean isHasAudioRecordPermission(Context context) {
        boolean isHasPermission = false;
        bufferSizeInBytes = 0;
        // The buffer size is derived from the current static rate, channel and format values, so
        // changing those fields changes every later probe.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制音频
        try {
            // startRecording throws IllegalStateException when the recorder failed to initialize.
            // Catching it lets the state check below decide the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // If recording never started, the probe reports false. The recorder is released on both
        // paths.
        if(audioRecord.getRecordingState()!=(AudioRecord.RECORDSTATE_RECORDING)) {
            isHasPermission =false;
            audioRecord.release();
        }else{
            isHasPermission = true;
            audioRecord.stop();
            audioRecord.release();
        }
        return isHasPermission;
    }

    /**
     * Has the same signature as the callback that initXXPermissions invokes on the activity.
     */
    public interface PermissionsListener {
        void hasPermissionResult(List<String> granted, boolean isAll);
    }

}
