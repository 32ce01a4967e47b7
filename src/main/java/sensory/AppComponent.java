package sensory;

/**
 * Adds access to the ApplicationHolder on top of BaseComponent.
 */
@ComponentAnnotation
public interface AppComponent extends BaseComponent {
  ApplicationHolder getStorage();
}
