/*
 * Tests ScrollingText alone, drawing on an off-screen Graphics after Host.fresh has started the
 * game. The last argument of setText picks the charset that fills glyphIndices, and lineCount is
 * counted once for each setText, not once for each draw.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** How ScrollingText maps characters to glyphs and counts its line breaks, with the game's glyph strips loaded. */
public class ScrollingTextTest {

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void charactersMapThroughTheBasicOrTheExtendedCharset() throws Exception {
        Host.fresh();
        ScrollingText text = new ScrollingText();
        text.setText("a9^ @\u00a9", 140, 100, 3, 10, 12, 7, 176, 220, false);
        // In the basic charset '^' and ' ' map to 47 and 48, and '@' gets glyph 0 like 'a'; the
        // extended charset gives each of them a glyph of its own.
        assertArrayEquals(new int[] {0, 35, 47, 48, 0, 44}, text.glyphIndices);
        text.setText("a9^ @\u00a9", 140, 100, 3, 10, 12, 7, 176, 220, true);
        assertArrayEquals(new int[] {0, 35, 41, 58, 37, 57}, text.glyphIndices);
    }

    @Test
    public void lineBreaksAreCountedOncePerSetText() throws Exception {
        Host.fresh();
        Graphics g = Image.createImage(176, 220).getGraphics();
        ScrollingText text = new ScrollingText();
        text.setText("AB^CD^EF", 120, 100, 60, 148, 12, 4, 176, 220, true);
        text.drawScrollingText(g);
        text.drawScrollingText(g);
        // Two '^' give 2 however many times the text is drawn, and wrapped text with one '^' gives
        // 1 in the same way.
        assertEquals(2, text.lineCount);
        text.setText("AB^CD", 120, 100, 60, 148, 12, 4, 176, 220, false);
        text.drawWrappedText(g);
        text.drawWrappedText(g);
        assertEquals(1, text.lineCount);
    }
}
