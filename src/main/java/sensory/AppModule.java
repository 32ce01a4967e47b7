/*
 * Supplies the objects DaggerAppComponent's factories fetch: an event bus, the application's
 * preferences and a holder wrapping the VVApplication passed in, plus fixed values for an empty
 * string, a font file name and a container id. Each method builds or reads its value anew per
 * call.
 */
package sensory;

import android.content.SharedPreferences;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvutils.R;

import dagger.Provides;

public final class AppModule {

  private final VVApplication application;

  public AppModule(VVApplication application) {
    this.application = application;
  }

  @Provides
  final Bus provideBus() {
    return new MainThreadBus();
  }

  @Provides
  protected final SharedPreferences provideSharedPreferences() {
    return application.getPreferences();
  }

  @Provides
  final ApplicationHolder provideApplicationHolder() {
    return new ApplicationHolder(application);
  }

  @Provides
  final String provideEmptyString() {
    return "";
  }

  @Provides
  final String provideFontName() {
    return "Roboto_Medium.ttf";
  }

  @Provides
  final int provideContainerId() {
    // This id comes from com.veldenia.vvutils.R, not the app's own R.
    return R.id.container;
  }
}
