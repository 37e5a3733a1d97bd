/*
 * Measures elapsed wall-clock milliseconds for named processing stages. A caller brackets a stage
 * with startTime and endTime using one of the integer codes. Each code has its own start field,
 * and endTime stores the difference as a string in a map keyed by the code's decimal string, where
 * getConsumingTime reads it back. Both methods ignore codes they do not recognize.
 */
package com.velvotec.face;

import java.util.HashMap;

public class LastTimeRecord {
    public static final double CLOCKS_PER_SEC = 1000000.0D;

    private long ALL_StartTime;

    private long NV21_TO_RGB_StartTime;

    private long INPUT_FACES_StartTime;
    private long INPUT_BOXES_StartTime;


    private long RESIZE_320_240_StartTime;
    private long RESIZE_96_96_StartTime;

    private long boxes_StartTime;
    private long face_StartTime;

      private boolean isTimeOn = true;

    public static final int NV21_TO_RGB = 0;
    public static final int INPUT_FACES = 1;
    public static final int INPUT_BOXES = 2;
    public static final int RESIZE_320_240 = 3;
    public static final int RESIZE_96_96 = 4;
    public static final int REC_BOXES = 5;
    public static final int REC_FACE = 6;
    public static final int ALL = 7;

    /**
     * Keys are String.valueOf of a stage code, such as "3" for RESIZE_320_240, and values are
     * durations in milliseconds stored as strings.
     */
    HashMap<String, String> recordLongMap;

    public LastTimeRecord(){
        // The map field is null in every new instance, so this block runs on each construction. It
        // seeds codes 0 to 6 with "0" and leaves ALL without an entry.
        if (recordLongMap == null) {
            synchronized (LastTimeRecord.class) {
                if (recordLongMap == null) {
                    recordLongMap = new HashMap<>();
                    putMap(NV21_TO_RGB, 0l);
                    putMap(INPUT_FACES, 0l);
                    putMap(INPUT_BOXES, 0l);
                    putMap(RESIZE_320_240, 0l);
                    putMap(RESIZE_96_96, 0l);
                    putMap(REC_BOXES, 0l);
                    putMap(REC_FACE, 0l);
                }
            }
        }
    }

    public void putMap(int FUN_NAME, long time) {
        recordLongMap.put(String.valueOf(FUN_NAME), String.valueOf(time));
    }

    /**
     * Only records the start time, and calling it again for the same code before endTime
     * overwrites the earlier start.
     */
    public void startTime(int FUN_NAME) {
        switch (FUN_NAME) {
            case NV21_TO_RGB:
                NV21_TO_RGB_StartTime = System.currentTimeMillis();
                break;

            case INPUT_FACES:
                INPUT_FACES_StartTime = System.currentTimeMillis();
                break;

            case INPUT_BOXES:
                INPUT_BOXES_StartTime = System.currentTimeMillis();
                break;

            case RESIZE_320_240:
                RESIZE_320_240_StartTime = System.currentTimeMillis();
                break;

            case RESIZE_96_96:
                RESIZE_96_96_StartTime = System.currentTimeMillis();
                break;

            case REC_BOXES:
                boxes_StartTime = System.currentTimeMillis();
                break;

            case REC_FACE:
                face_StartTime = System.currentTimeMillis();
                break;

            case ALL:
                ALL_StartTime = System.currentTimeMillis();
                break;
        }
    }


    /**
     * Overwrites the stored value with the current time minus that code's start. For example, a
     * start at 1000 ms and an end at 1250 ms stores "250". Without a prior startTime the start
     * field is still 0, so the stored value is the whole current time in milliseconds.
     */
    public void endTime(int FUN_NAME) {
        switch (FUN_NAME) {
            case NV21_TO_RGB:
                putMap(FUN_NAME, System.currentTimeMillis() - this.NV21_TO_RGB_StartTime);
                break;

            case INPUT_FACES:
                putMap(FUN_NAME, System.currentTimeMillis() - this.INPUT_FACES_StartTime);
                break;

            case INPUT_BOXES:
                putMap(FUN_NAME, System.currentTimeMillis() - this.INPUT_BOXES_StartTime);
                break;

            case RESIZE_320_240:
                putMap(FUN_NAME, System.currentTimeMillis() - this.RESIZE_320_240_StartTime);
                break;

            case RESIZE_96_96:
                putMap(FUN_NAME, System.currentTimeMillis() - this.RESIZE_96_96_StartTime);
                break;

            case REC_BOXES:
                putMap(FUN_NAME, System.currentTimeMillis() - this.boxes_StartTime);
                break;

            case REC_FACE:
                putMap(FUN_NAME, System.currentTimeMillis() - this.face_StartTime);
                break;

            case ALL:
                putMap(FUN_NAME, System.currentTimeMillis() - this.ALL_StartTime);
                break;
        }
    }

    void setTimeOn(boolean timeOn) {
        isTimeOn =timeOn;
    }
    // 统计耗时
    String getConsumingTime(int FUN_NAME){
        // Returns an empty string when the map has no entry for the code, as for ALL before any
        // endTime(ALL), or for any code after release().
        if(recordLongMap!=null && recordLongMap.get(String.valueOf(FUN_NAME))!=null){
            return recordLongMap.get(String.valueOf(FUN_NAME));
        }else {
            return "";
        }
    }

    void release(){
        // Empties the map without reseeding it, and later endTime calls still add entries to the
        // same map.
        this.recordLongMap.clear();
    }

}
