package app.seldevel;

import com.cs.bd.teldevex.BuySdkInitParams;

import java.util.Objects;

import n.s.a.adstat.StatConfig;

/**
 * Stateless, so the SDK is given the single shared instance.
 */
public final class Protocol19Handler implements BuySdkInitParams.IProtocal19Handler {
  public static final Protocol19Handler INSTANCE = new Protocol19Handler();

  /**
   * Called by the buy channel SDK to upload protocol 19 data.
   */
  @Override
  public final void uploadProtocal19() {
    // Only a non-null StatConfig instance is enforced here. Nothing is uploaded.
    Objects.requireNonNull(StatConfig.getInstance());
  }
}
