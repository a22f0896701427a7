/*
 * Finds every compiled class named like databinding/...Binding under target/classes, leaving out
 * those under androidx/. It calls each class's static inflate(LayoutInflater) by reflection and
 * collects every failure, so that one assertion reports them all together.
 */
package com.ixrino.cloudmessage;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/** Every binding class of the app inflates its layout through its own inflate() and finds each of its views there. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {
    @Test
    public void everyBindingFindsItsViews() throws IOException {
        // The theme wrapper gives layouts the app's theme attributes, which themed views need
        // while they inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> names;
        try (Stream<Path> files = Files.walk(Paths.get("target/classes"))) {
            // A path such as com/ixrino/cloudmessage/databinding/FooBinding.class becomes
            // com.ixrino.cloudmessage.databinding.FooBinding; the regex expects '/' as the
            // separator.
            names = files.map(p -> Paths.get("target/classes").relativize(p).toString())
                    .filter(p -> p.matches(".*/databinding/\\w+Binding\\.class") && !p.startsWith("androidx/"))
                    .map(p -> p.replace('/', '.').replace(".class", "")).sorted().collect(Collectors.toList());
        }
        List<String> failures = new ArrayList<>();
        for (String name : names) {
            try {
                Method inflate = Class.forName(name).getMethod("inflate", LayoutInflater.class);
                // A null binding counts as a failure, just like an exception.
                if (inflate.invoke(null, inflater) == null) failures.add(name + ": null");
            } catch (InvocationTargetException e) {
                // Reports the exception thrown inside inflate rather than the reflection wrapper.
                failures.add(name + ": " + e.getCause());
            } catch (ReflectiveOperationException e) {
                failures.add(name + ": " + e);
            }
        }
        // The size floor makes the test fail when the scan finds few or no classes, for example
        // when target/classes is missing, instead of passing vacuously.
        assertTrue(names.size() + " bindings, failing: " + failures, names.size() > 100 && failures.isEmpty());
    }
}
