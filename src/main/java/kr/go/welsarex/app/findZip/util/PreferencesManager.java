/*
 * Reads and writes a handful of app settings in one private SharedPreferences file named
 * epost_info. Every method is static and opens the file again from the passed Context. Getters
 * read one key and return a fixed default when the key is absent. Setters write one key through a
 * new editor and commit it at once. Util.getAppUUID relies on the null default of the UUID key to
 * tell whether a UUID still has to be generated.
 */
package kr.go.welsarex.app.findZip.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 앱의 데이타를 SharedPreferences에 읽고 쓰는 Helper class 
 */
public class PreferencesManager {

    /**
     * Shared by all methods and reassigned on every call, so no method depends on a value left by
     * an earlier one.
     */
    private static SharedPreferences pref;
    /**
     * Set only by the setters; each setter takes a fresh editor, so no pending edits carry over
     * from another call.
     */
    private static SharedPreferences.Editor editor;
 
    //getter, setter code
    public static void setFirstAppStart(Context _context, boolean isFirst){
    	
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app; every method uses
        // the same file name, so all keys share one store.
        pref = _context.getSharedPreferences("epost_info",0);
        editor = pref.edit();
        
        editor.putBoolean("isFirst", isFirst);
        // commit updates the in-memory values and writes to disk before returning, so a getter
        // called afterwards sees the new value.
        editor.commit();
    }

    public static boolean getFirstAppStart(Context _context){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        // Defaults to true, so an install with no stored value counts as a first start until
        // setFirstAppStart(false) is written.
        return pref.getBoolean("isFirst",true);
    }
    
    public static void setDeviceId(Context _context, String deviceId){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        editor = pref.edit();
        
        editor.putString("device_id", deviceId);
        editor.commit();
    }

    public static String getDeviceId(Context _context){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        // Returns an empty string, not null, when no device id has been stored.
        return pref.getString("device_id","");
    }    
    
    public static void setValue1(Context _context, String value){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        editor = pref.edit();
        
        editor.putString("value1", value);
        editor.commit();
    }

    public static String getValue1(Context _context){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        return pref.getString("value1","");
    }
    
    public static void setValue2(Context _context, String value){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        editor = pref.edit();
        
        editor.putString("value2", value);
        editor.commit();
    }

    public static String getValue2(Context _context){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        return pref.getString("value2","");
    }  
    public static void setAppUUID(Context _context, String appUUID){

        pref = _context.getSharedPreferences("epost_info",0);
        editor = pref.edit();

        editor.putString("app_uuid", appUUID);
        editor.commit();
    }

    public static String getAppUUID(Context _context){

        pref = _context.getSharedPreferences("epost_info",0);
        // Unlike the other string getters, this one defaults to null, which Util.getAppUUID checks
        // to decide whether to create and store a new UUID.
        return pref.getString("app_uuid",null);
    }     
    
  /*이웃소통*/
    public static void setPostTalkRegFlag(Context _context,boolean regFlag){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        editor = pref.edit();
        editor.putBoolean("postTalkRegFlag", regFlag);
        editor.commit();
    }
 
    public static boolean getPostTalkRegFlag(Context _context){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        // Defaults to false until a registration has been recorded.
        return pref.getBoolean("postTalkRegFlag",false);
    }
  
    public static void setPostTalkBadgeFlag(Context _context, int badgeFlag){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        editor = pref.edit();
        editor.putInt("postTalkBadgeFlag", badgeFlag);
        Log.d("m.welsarex.go.kr", "isFirst : "+badgeFlag);
        editor.commit();
    }

    public static int getPostTalkBadgeFlag(Context _context){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        // Returns 0 when no badge value has been stored.
        return pref.getInt("postTalkBadgeFlag",0);
    } 
    
    public static void setClipBoaderFlagFlag(Context _context, String isFirst){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        editor = pref.edit();
        editor.putString("ClipBoaderFlag", isFirst);
        Log.d("m.welsarex.go.kr", "isFirst : "+isFirst);
        editor.commit();
    }

    public static String getClipBoaderFlag(Context _context){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        return pref.getString("ClipBoaderFlag","");
    }

    public static void setQrCodeFlag(Context _context, String isFirst){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        editor = pref.edit();
        // The key is the literal setQrCodeFlag, which getQrCodeFlag reads back; renaming it on
        // only one side would lose the stored value.
        editor.putString("setQrCodeFlag", isFirst);
        Log.d("m.welsarex.go.kr", "isFirst : "+isFirst);
        editor.commit();
    }

    public static String getQrCodeFlag(Context _context){
    	
        pref = _context.getSharedPreferences("epost_info",0);
        return pref.getString("setQrCodeFlag","");
    }

    
}
