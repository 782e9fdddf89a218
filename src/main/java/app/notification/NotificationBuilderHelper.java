/*
 * Static helpers that each forward one value to a platform builder: edit-choice behaviour on a
 * remote input, bubble metadata on a notification, and a locus ID or persons on a shortcut.
 */
package app.notification;

import android.app.Notification;
import android.app.Person;
import android.app.RemoteInput;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;

public final class NotificationBuilderHelper {

  public static void applyEditChoices(
      RemoteInput.Builder remoteInputBuilder,
      int editChoicesBeforeSendingEnabledFallbackCheckbox) {
    // The int is passed on unchanged, so its meaning follows the platform's edit-choices
    // constants.
    remoteInputBuilder.setEditChoicesBeforeSending(editChoicesBeforeSendingEnabledFallbackCheckbox);
  }

  public static void applyBubbleMetadata(
      Notification.Builder notificationBuilder,
      Notification.BubbleMetadata bubbleMetadata) {
    notificationBuilder.setBubbleMetadata(bubbleMetadata);
  }

  public static void applyLocusId(
      ShortcutInfo.Builder builder, LocusId mLocus) {
    builder.setLocusId(mLocus);
  }

  public static void applyPersons(
      ShortcutInfo.Builder builder, Person[] mPersons) {
    builder.setPersons(mPersons);
  }
}
