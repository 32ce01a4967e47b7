package sensory;

import com.squareup.otto.Bus;

import javax.inject.Provider;

/**
 * The base values every component hands out: the main event bus, the session id provider used
 * by the cached fields (empty string), the fragment container id and the default font name.
 */
public interface BaseComponent {
  Bus getBus();

  Provider<String> getEmptyStringProvider();

  int getContainerId();

  String getFontName();
}
