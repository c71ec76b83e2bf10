package def.model;

import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable holder for four maps from integer keys to {@link Intent}s and
 * one integer value.
 */
public class IntentRegistry implements Serializable {

  /**
   * All four maps stay null until assigned, since nothing here creates them.
   */
  public Map<Integer, Intent> cachedIntents;
  public Map<Integer, Intent> resumedIntents;
  public Map<Integer, Intent> pendingIntents;
  public Map<Integer, Intent> activeIntents;

  public int revision;
}
