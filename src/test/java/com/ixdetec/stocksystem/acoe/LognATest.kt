package com.ixdetec.stocksystem.acoe

import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acom.Sson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LognATest {
    @Before
    fun reset() { StandIn.reset() }

    @Test
    fun loginKeepsTheUserAndLandsInIncdA() {
        val screen = StandIn.login("admin", "1234")
        assertTrue(screen is IncdA)
        assertEquals(2, Sson.CeUser(screen))
        assertEquals("2015/07/01", Sson.DateA(screen))
        assertTrue(Sson.AuthNum1(screen) && Sson.AuthNum5(screen))
    }
}
