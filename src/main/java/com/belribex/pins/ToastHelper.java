/*
 * Builds a toast from a custom layout whose text view shows the message and centers it on screen.
 * makeText creates the toast with the application context, and show displays it.
 */
package com.belribex.pins;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.pintu.R;

public class ToastHelper {
    public Toast toast;
    public ToastHelper(Context context, CharSequence message, int duration){
        View layout = LayoutInflater.from(context).inflate(R.layout.ck, null);
        TextView textView = layout.findViewById(R.id.lj);
        textView.setText(message);

        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        // Gravity.CENTER with zero offsets places the toast mid-screen instead of at the default
        // position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show(){
        if(toast != null){
            toast.show();
        }
    }

    public static ToastHelper makeText(Context context, CharSequence message, int duration){
        // The application context keeps the toast from holding onto the caller, such as an
        // Activity.
        return new ToastHelper(context.getApplicationContext(), message, duration);
    }
}
