/*
 * Reads the private mShownByMe flag of the support library DialogFragment from a given fragment
 * through reflection and returns it as a boolean. Each step is written to the log at error level.
 */
package com.evdanix.puwmanager.b;

import android.support.v4.app.DialogFragment;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;

public class DialogFragmentUtil {


    /**
     * The argument must be a subclass of DialogFragment, not DialogFragment itself, because the
     * search starts at the direct superclass and compares simple names. The field is then read
     * from the class that matched.
     */
    public boolean isShownByMe(DialogFragment dialogFragment){

        Class<?> superclass = dialogFragment.getClass().getSuperclass();
        Log.e("FragmentUtil", "simpleName = " + superclass.getSimpleName());
        while (!superclass.getSimpleName().equals(DialogFragment.class.getSimpleName())) {

            superclass = superclass.getSuperclass();
            Log.e("FragmentUtil", "superclass.getSuperclass = " + superclass.getSimpleName());
        }
        boolean toRet = false;
        Field field = null;
        try {
            field = superclass.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            Log.e("FragmentUtil", "fragmentByTag is mShownByMe = " + field.getName());
            // A missing field or refused access leaves toRet false. A false result therefore means
            // either that the flag is unset or that it could not be read.
            toRet = (Boolean) field.get(dialogFragment);
            Log.e("FragmentUtil", "fragmentByTag is mShownByMe = " + toRet);
        } catch (NoSuchFieldException e) {
            Log.e("FragmentUtil", "fragmentByTag is NoSuchFieldException = " + android.util.Log.getStackTraceString(e));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e("FragmentUtil", "fragmentByTag is IllegalAccessException = " + android.util.Log.getStackTraceString(e));
        }
        return toRet;
    }
}
