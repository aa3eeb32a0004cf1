package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keyed extras handed to a factory; subclasses fill the map. */
public abstract class ExtrasBundle {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
