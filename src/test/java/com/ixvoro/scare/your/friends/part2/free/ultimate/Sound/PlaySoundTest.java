/*
 * Checks the sound picker. A tap opens a dialog that plays the chosen asset at once. Set Sound
 * saves the file name under Horror_Sound in myPrefs and moves on to SetTime, while Cancel only
 * stops the sound. recordSounds runs before every test, so the media player shadow accepts the
 * assets and lists them in the order they were set. The tests read the player field straight from
 * the screen to show that each tap replaces the player and that leaving the screen releases it.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate.Sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.scare.your.friends.part2.free.ultimate.Host;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Image_List;
import com.ixvoro.scare.your.friends.part2.free.ultimate.R;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Time.SetTime;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaySoundTest {

	private List<DataSource> played;

	@Before
	public void recordSounds() {
		// Installed before each screen is created, so the first source the screen sets becomes
		// played.get(0).
		played = Host.recordSounds();
	}

	@Test
	public void tapPlaysSoundAndSetSoundStoresItAndOpensSetTime() throws Exception {
		Play_Sound screen = Robolectric.setupActivity(Play_Sound.class);
		ListView list = (ListView) screen.findViewById(R.id.sound_list);
		// The screen's adapter must offer 15 rows.
		assertEquals(15, list.getAdapter().getCount());
		// Position 2 is expected to be Scary Bells, stored as scary_bells.mp3.
		list.performItemClick(null, 2, 2);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Scary Bells", ((TextView) dialog.findViewById(R.id.Sound_Name)).getText().toString());
		assertNotNull(((ImageView) dialog.findViewById(R.id.sound_image)).getDrawable());
		assertTrue(screen.mPlayer.isPlaying());
		// Matched by apk offset, which proves that very asset file was set as the source.
		assertEquals(Host.asset(screen, "scary_bells.mp3"), played.get(0));

		dialog.findViewById(R.id.SetSound).performClick();
		assertFalse(screen.mPlayer.isPlaying());
		// The stored value is the asset file name, the same form GhostImageTest puts in myPrefs
		// for the alarm screen to play.
		assertEquals("scary_bells.mp3", screen.getSharedPreferences("myPrefs", 0).getString("Horror_Sound", ""));
		assertEquals(SetTime.class.getName(), Host.nextScreen(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cancelStopsSound() {
		Play_Sound screen = Robolectric.setupActivity(Play_Sound.class);
		((ListView) screen.findViewById(R.id.sound_list)).performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.Cancel).performClick();
		assertFalse(screen.mPlayer.isPlaying());
		assertFalse(dialog.isShowing());
		// Cancel keeps the user on the picker.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void nextTapAndLeavingReleasePlayers() {
		ActivityController<Play_Sound> controller = Robolectric.buildActivity(Play_Sound.class).setup();
		Play_Sound screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.sound_list);
		list.performItemClick(null, 0, 0);
		// Kept so the test can check that the next tap releases this player rather than reusing
		// it.
		MediaPlayer first = screen.mPlayer;
		// The dialog is cancelled, not answered, before the next tap.
		ShadowDialog.getLatestDialog().cancel();
		list.performItemClick(null, 1, 1);
		// END is the state after release(), so the first player was released, not just stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		controller.destroy();
		// destroy() runs the screen's teardown, which must release the current player as well.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.mPlayer).getState());
	}

	@Test
	public void backAsksToChangeImage() {
		Play_Sound screen = Robolectric.setupActivity(Play_Sound.class);
		// No keeps the screen open; the returned text is the dialog's question.
		assertEquals("Do you want to change Horror Image?", Host.answerBack(screen, AlertDialog.BUTTON_NEGATIVE));
		assertFalse(screen.isFinishing());
		// Yes on a second Back closes the screen and returns to Image_List.
		Host.answerBack(screen, AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertEquals(Image_List.class.getName(), Host.nextScreen(screen));
	}
}
