package com.jalleria.push;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Iterator;

import sun.misc.Unsafe;

/**
 * A data-event buffer that holds one given event, as the data layer hands them to a listener. It
 * is made without its constructor: play services' DataHolder, which that takes, fails the JVM's
 * bytecode verifier (its code is built for Android).
 */
public final class OneEventBuffer extends DataEventBuffer {
    private DataEvent event;

    private OneEventBuffer() {
        super(null);
    }

    public static OneEventBuffer of(DataEvent event) throws Exception {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        OneEventBuffer buffer = (OneEventBuffer) ((Unsafe) field.get(null)).allocateInstance(OneEventBuffer.class);
        buffer.event = event;
        return buffer;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return Collections.singletonList(event).iterator();
    }
}
