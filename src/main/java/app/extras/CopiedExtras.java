package app.extras;

public final class CopiedExtras extends ExtrasBundle {
  // Starts from the shared empty extras; the int argument is not used.
  public CopiedExtras(int i) {
    this(EmptyExtras.INSTANCE);
  }

  /**
   * Adds every entry of the source bundle; for a key already present, the source's value wins.
   */
  public CopiedExtras(ExtrasBundle extrasBundle) {
    super();
    map.putAll(extrasBundle.map);
  }
}
