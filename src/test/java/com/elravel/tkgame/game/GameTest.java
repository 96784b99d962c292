package com.elravel.tkgame.game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elravel.tkgame.ui.TkGameActivity;
import com.vellalin.mg.Vellalin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void gameScreenInitialisesTheGameAndGoesThroughPauseAndResume() {
		ActivityController<TkGameActivity> controller = Robolectric.buildActivity(TkGameActivity.class).setup();

		assertSame(controller.get(), Game.sActivity);
		assertTrue(Game.sMGBaseAbstract instanceof Vellalin);
		assertTrue(new File("/data/data/com.elravel.tkgame360/Cache").isDirectory());
		assertTrue(new File("/data/data/com.elravel.tkgame360/Documents").isDirectory());
		controller.pause().resume().pause().stop().destroy();
	}
}
