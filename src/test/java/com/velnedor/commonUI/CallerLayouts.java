package com.velnedor.commonUI;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Test host activity whose inflater builds, in code, the layouts that a caller of the scribble
 * builders or of DraggableDialog hands them by id: nothing in the project calls these classes, so
 * the project holds no such layout. Other layout ids inflate as usual.
 */
public class CallerLayouts extends Activity {
    public static final Map<Integer, Function<Context, View>> LAYOUTS = new HashMap<>();

    @Override public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        return LAYOUT_INFLATER_SERVICE.equals(name) ? new Inflater((LayoutInflater) service, this) : service;
    }

    static class Inflater extends LayoutInflater {
        private final LayoutInflater base;

        Inflater(LayoutInflater base, Context context) {
            super(base, context);
            this.base = base;
        }

        @Override public LayoutInflater cloneInContext(Context context) {
            return new Inflater(base.cloneInContext(context), context);
        }

        @Override public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
            Function<Context, View> layout = LAYOUTS.get(resource);
            if (layout == null) return base.inflate(resource, root, attachToRoot);
            View view = layout.apply(getContext());
            root.addView(view);
            return root;
        }
    }
}
