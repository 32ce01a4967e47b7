/*
 * Dagger component interface exposing the application holder beside BaseComponent's members.
 */
package sensory;

import dagger.Component;

@Component
public interface AppComponent extends BaseComponent {
  ApplicationHolder getApplicationHolder();
}
