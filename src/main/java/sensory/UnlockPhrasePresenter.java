/*
 * Drives the unlock phrase screen. bind wires three phrase item views and the bottom-bar button.
 * selectItem checks one item and records its phrase, and submit posts the event on the bus once a
 * phrase is set. While the chooseContainer editor is showing, submit takes the typed text instead.
 * The presenter is also the audio player's playback listener: it hands out each item's recording
 * and marks the item stopped when its track ends. bind must run first, because the other instance
 * methods read views and itemViews.
 */
package sensory;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.managers.UnlockPhraseManager;
import com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView;
import com.veldenia.vvlock.model.UserMedia;

import java.util.HashMap;
import java.util.Map;

public final class UnlockPhrasePresenter<EVENT> implements AudioPlayer.PlaybackListener {
  /**
   * Assigned once, by the static block below, to the UnlockPhraseInputFilter singleton.
   */
  public static InputFilter filter;
  /**
   * An instance field, so it reads filter at construction time, after the static block has already
   * set it.
   */
  public InputFilter[] filters = {UnlockPhrasePresenter.filter};
  public ChoosePhraseBinding views;
  public final AudioPlayer audioController;
  private final Bus submitter;
  private final EVENT event;
  public final UnlockPhraseManager unlockPhraseManager;
  /**
   * Maps view ids to the three item views. It is null until bind runs.
   */
  private Map<Integer, UnlockPhraseItemView> itemViews;

  static {
    filter = UnlockPhraseInputFilter.INSTANCE;
  }

  // Rejects input that contains surrogate characters.
  static final CharSequence filterText(CharSequence input, int start, int end) {
    for (int i = start; i < end; i = i + 1) {
      int type = Character.getType(input.charAt(i));
      // Any supplementary character such as an emoji is a surrogate pair and rejects the
      // whole inserted range. Returning null keeps the input unchanged.
      if (type == Character.SURROGATE) {
        return "";
      }
    }
    return null;
  }

  public UnlockPhrasePresenter(AudioPlayer audioController, Bus submitter, UnlockPhraseManager unlockPhraseManager, EVENT event) {
    this.audioController = audioController;
    this.submitter = submitter;
    this.unlockPhraseManager = unlockPhraseManager;
    this.event = event;
  }

  public final void bind(ChoosePhraseBinding views) {
    this.views = views;
    // Assigning this presenter replaces whatever listener the shared player held before.
    this.audioController.listener = this;
    itemViews = new HashMap<>();
    itemViews.put(R.id.unlock_phrase_item_1, this.views.phraseItem1);
    itemViews.put(R.id.unlock_phrase_item_2, this.views.phraseItem2);
    itemViews.put(R.id.unlock_phrase_item_3, this.views.phraseItem3);

    for (UnlockPhraseItemView view : itemViews.values()) {
      view.setPlayer(this.audioController);
    }

    views.includedBottomBar.fab.setOnClickListener(new UnlockPhraseClickListener(this));
    views.setPhraseModel(this);
    // -1 means no selection: it hides the button and unchecks all three items.
    selectItem(-1);
  }

  /**
   * Throws NullPointerException on null; an empty value gives false.
   */
  public static boolean hasText(CharSequence value) {
    return value.length() > 0;
  }

  public final void submit() {
    // With the editor open, the typed text replaces any selected item's phrase. It is passed with
    // true, whereas selectItem passes false.
    if (isEditorShown()) {
      unlockPhraseManager.setUnlockPhrase(views.phraseInput.getText().toString(), true);
    }
    // Posts the event only when the manager reports a phrase, then clears the selection. Otherwise
    // it shows a toast and leaves the state as it is.
    if (unlockPhraseManager.isUnlockPhraseSet()) {
      submitter.post(this.event);
      selectItem(-1);
    } else {
      ViewUtils2.showToast(R.string.didnt_choose_phrase);
    }
  }

  /**
   * true shows chooseContainer, which isEditorShown tests, and hides createContainer. It also
   * switches the activity to fullscreen and opens the keyboard on an emptied input; false hides
   * the keyboard.
   */
  public final void setEditorVisible(boolean visible) {
    selectItem(-1);
    ViewUtils2.setVisible(this.views.includedBottomBar.fab, false);
    ViewUtils2.setVisible(this.views.createContainer, !visible);
    ViewUtils2.setVisible(this.views.chooseContainer, visible);
    Context context = this.views.getRoot().getContext();
    // The root view's context must be the Activity itself, because the cast does not unwrap.
    ActivityUtils.setFullscreen((Activity) context, visible);
    if (visible) {
      this.views.phraseInput.setText("");
      ActivityUtils.showKeyboard(this.views.phraseInput, context);
      return;
    }
    ActivityUtils.hideKeyboard(this.views.phraseInput, context);
  }

  /**
   * Checks the view whose id equals itemId and stores its phrase, and unchecks every other view.
   * An id that matches no view, such as -1, leaves all items unchecked and the manager's phrase
   * unchanged. The button is shown for any id except -1.
   */
  public final void selectItem(int itemId) {
    boolean z = itemId != -1;
    ViewUtils2.setVisible(this.views.includedBottomBar.fab, z);
    for (UnlockPhraseItemView view : this.itemViews.values()) {
      if (itemId == view.getId()) {
        view.setChecked(true);
        this.unlockPhraseManager.setUnlockPhrase(view.getUnlockPhrase(), false);
      } else {
        view.setChecked(false);
      }
    }
  }

  @Override
  public final UserMedia getMedia(int itemId) {
    // An id not in the map gives null, and getVoiceRecord then throws.
    UnlockPhraseItemView mediaItem = this.itemViews.get(itemId);
    return mediaItem.getVoiceRecord();
  }

  @Override
  public final void onTrackDone(int itemId) {
    UnlockPhraseItemView mediaItem = this.itemViews.get(itemId);
    mediaItem.setCurrentState(UserMedia.AudioState.STOPPED);
  }

  private boolean isEditorShown() {
    return this.views.chooseContainer.getVisibility() == View.VISIBLE;
  }

  /**
   * Returns true when the caller may handle back itself. If the editor is open, it closes the
   * editor instead and returns false.
   */
  public final boolean handleBack() {
    if (!isEditorShown()) {
      return true;
    }
    setEditorVisible(false);
    return false;
  }
}
