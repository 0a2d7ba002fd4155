package com.motorola.notification.strings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.motorola.notification.R;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringResourcesTest {

    @Test
    public void everyStringResourceKeepsItsIdAndResolves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int count = 0;
        for (Field field : StringResources.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            int id = field.getInt(null);
            assertEquals(field.getName(), id, R.string.class.getField(field.getName()).getInt(null));
            context.getString(id);
            count++;
        }
        assertEquals(779, count);
        assertEquals("%1$s of %2$s", context.getString(StringResources.a_of_b));
        assertEquals("Cancel", context.getString(R.string.Cancel));
    }
}
