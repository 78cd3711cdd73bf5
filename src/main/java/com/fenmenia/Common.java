/*
 * Static int fields that any code in the process can read and overwrite.
 */
package com.fenmenia;

public class Common {
    public  static int notification_id = 0;
    public static int editMode = 0;
    public static  int reminder_update = 0;
    public static int   dialogShow = 0;
    public static int planid = 0;
}
