/*
 * Lays out and draws upper-case text from bitmap glyph strips, wrapping words to a pixel width and
 * scrolling by whole rows inside a clipped window. setText maps each character to its position in
 * one of two character tables and stores the window geometry. One of the two draw methods then
 * paints each glyph by clipping to a narrow column and shifting the shared strip image so only
 * that glyph shows there. The first draw after setText also counts line breaks into lineCount,
 * which drawScrollingText uses for its scroll arrows; scrollOffset is read by both draw methods
 * and set to zero by setText.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollingText
{
    public String text;
    public int chars[];
    /**
     * Position of each character in the chosen table, which is also its cell in the glyph strip;
     * characters not in the table keep index 0.
     */
    public int glyphIndices[];
    public int lineWidth;
    public int originX;
    public int originY;
    public int lineHeight;
    public int visibleLines;
    /**
     * Counts line breaks, not rows, met during the first draw after setText; once measured is 1 it
     * no longer changes.
     */
    public int lineCount;
    /**
     * Rows scrolled past; each draw shifts the text up by scrollOffset * lineHeight.
     */
    public int scrollOffset;
    public int clipHeight;
    public int clipWidth;
    /**
     * 0 until a draw has counted lineCount, then 1, so later frames do not add to the count again.
     */
    public int measured;
    /**
     * Order of glyphs in the basic strip; drawWrappedText treats index 47 as a forced break and 48
     * as a word gap.
     */
    public int basicCharset[] = {
        65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
        75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
        85, 86, 87, 88, 89, 90, 48, 49, 50, 51,
        52, 53, 54, 55, 56, 57, 33, 45, 61, 44,
        58, 39, 46, 47, 169, 38, 63, 94, 32
    };
    /**
     * Order of glyphs in the extended strip; drawScrollingText treats index 41 as a forced break
     * and 58 as a word gap.
     */
    public int extendedCharset[] = {
        65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
        75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
        85, 86, 87, 88, 89, 90, 48, 49, 50, 51,
        52, 53, 54, 55, 56, 57, 33, 64, 35, 36,
        37, 94, 38, 42, 40, 41, 45, 61, 60, 62,
        44, 58, 59, 39, 46, 63, 47, 169, 32
    };

    /**
     * wrapWidth is where lines wrap, (x, y) the top left of the text window, rowHeight and rows
     * its row height and row count, and screenWidth and screenHeight the clip restored after
     * drawing. scrollLine is not read. Resetting measured makes the next draw recount lineCount.
     */
    public final void setText(String s, int wrapWidth, int scrollLine, int x, int y, int rowHeight, int rows, int screenWidth, int screenHeight, boolean useExtendedCharset)
    {
        text = s;
        // Both arrays are sized by the text length, so there is one glyph index per input
        // character, break and gap characters included.
        chars = new int[text.length()];
        glyphIndices = new int[text.length()];
        lineWidth = wrapWidth;
        originX = x;
        originY = y;
        lineHeight = rowHeight;
        visibleLines = rows;
        clipWidth = screenWidth;
        clipHeight = screenHeight;
        lineCount = 0;
        scrollOffset = 0;
        measured = 0;
        // the glyph image must already be loaded
        SuddenStroke.basicGlyphsImage.getHeight();
        // Both branches run the same search over different tables: the first match wins, and a
        // miss leaves index 0.
        if(useExtendedCharset)
        {
            for(int i = 0; i < text.length(); i++)
            {
                // Upper-casing lets lower-case input match the upper-case entries of the tables.
                chars[i] = text.toUpperCase().charAt(i);
                for(int j = 0; j < extendedCharset.length; j++)
                {
                    if(chars[i] == extendedCharset[j])
                    {
                        glyphIndices[i] = j;
                        break;
                    }
                }
            }
            return;
        }
        for(int k = 0; k < text.length(); k++)
        {
            chars[k] = text.toUpperCase().charAt(k);
            for(int l = 0; l < basicCharset.length; l++)
            {
                if(chars[k] == basicCharset[l])
                {
                    glyphIndices[k] = l;
                    break;
                }
            }
        }
    }

    // glyph 47 ('^') breaks the line, glyph 48 (' ') separates words
    public final void drawWrappedText(Graphics g)
    {
        g.setColor(0);
        int xDrawOffset = 0;
        int yDrawOffset = 0;
        for(int i = 0; i < glyphIndices.length; i++)
        {
            if(glyphIndices[i] != 47)
            {
                // Glyphs 12, 13 and 22 are two pixels wider than the 3-pixel cells, so each one
                // passed shifts later glyphs right in the strip: indices 0 to 12 add 0, 13 adds 2,
                // 14 to 22 add 4, and 23 upward add 6. Glyph 14 thus starts at 14 * 3 + 4 = 46.
                int charOffset = 0;
                if(glyphIndices[i] > 13)
                    charOffset += 2;
                if(glyphIndices[i] > 12)
                    charOffset += 2;
                if(glyphIndices[i] > 22)
                    charOffset += 2;
                // The clip width sets how much of the strip shows: 5 pixels for the wide glyphs, 3
                // below index 44, and 8 for the rest. The gap glyph's window is moved 30 pixels
                // right and glyph 46's 2 pixels right.
                if(glyphIndices[i] == 12 || glyphIndices[i] == 13 || glyphIndices[i] == 22)
                    g.setClip(originX + xDrawOffset, originY, 5, visibleLines * lineHeight);
                else
                    if(glyphIndices[i] < 44)
                        g.setClip(originX + xDrawOffset, originY, 3, visibleLines * lineHeight);
                    else
                        if(glyphIndices[i] == 48)
                            g.setClip(originX + xDrawOffset + 30, originY, 3, visibleLines * lineHeight);
                        else
                            if(glyphIndices[i] == 46)
                                g.setClip((originX + xDrawOffset + 10) - 8, originY, 8, visibleLines * lineHeight);
                            else
                                g.setClip(originX + xDrawOffset, originY, 8, visibleLines * lineHeight);
                // Drawing the whole strip shifted left by the glyph's strip position puts that
                // glyph under the clip window at the pen position.
                if(glyphIndices[i] != 46)
                {
                    // Rows scrolled past move above originY, where the clip starts, so they are
                    // hidden.
                    g.drawImage(SuddenStroke.basicGlyphsImage, (originX + xDrawOffset) - glyphIndices[i] * 3 - charOffset, (originY + yDrawOffset) - scrollOffset * lineHeight, Graphics.TOP | Graphics.LEFT);
                } else
                {
                    g.drawImage(SuddenStroke.basicGlyphsImage, ((originX + xDrawOffset) - glyphIndices[i] * 3) - 8, (originY + yDrawOffset) - scrollOffset * lineHeight, Graphics.TOP | Graphics.LEFT);
                }
                // The pen advances 5 pixels per glyph, 6 for the wide ones.
                if(glyphIndices[i] == 12 || glyphIndices[i] == 13 || glyphIndices[i] == 22)
                    xDrawOffset++;
                xDrawOffset += 5;
            }
            // A forced break, or a pen already at or past lineWidth, starts a new row in the else
            // branch, which can split a word; otherwise only a gap runs the look-ahead.
            if(glyphIndices[i] != 47 && xDrawOffset < lineWidth)
            {
                if(glyphIndices[i] == 48)
                {
                    // The look-ahead adds 6 pixels per glyph up to and including the next gap, and
                    // breaks before the word if that reaches lineWidth. For lineWidth 60, pen 40
                    // and a three-glyph word: 40 + 4 * 6 = 64 ≥ 60, so the word wraps. With no
                    // later gap nothing breaks here, and the width check catches any overflow.
                    int nextWordLength = xDrawOffset;
                    for(int k = i + 1; k < glyphIndices.length; k++)
                    {
                        nextWordLength += 6;
                        if(glyphIndices[k] == 48)
                        {
                            if(nextWordLength >= lineWidth)
                            {
                                yDrawOffset += lineHeight;
                                xDrawOffset = 0;
                                // Counting only while measured is 0 keeps lineCount from growing
                                // on every frame.
                                if(measured == 0)
                                    lineCount++;
                            }
                            break;
                        }
                    }
                }
            } else
            {
                yDrawOffset += lineHeight;
                xDrawOffset = 0;
                if(measured == 0)
                    lineCount++;
            }
        }
        // Restoring the full-screen clip leaves g usable for later drawing anywhere.
        g.setClip(0, 0, clipWidth, clipHeight);
        measured = 1;
    }

    // glyph 41 ('^') breaks the line, glyph 58 (' ') separates words
    public final void drawScrollingText(Graphics g)
    {
        g.setColor(0);
        int xDrawOffset = 0;
        int yDrawOffset = 0;
        for(int i = 0; i < glyphIndices.length; i++)
        {
            // Extended glyphs sit in 5-pixel cells, so glyph n starts at n * 5 in the strip, and
            // every drawn glyph advances the pen 6 pixels.
            if(glyphIndices[i] != 41)
            {
                if(glyphIndices[i] == 58)
                {
                    g.setClip(originX + xDrawOffset, originY, 5, visibleLines * lineHeight);
                    // The gap glyph is taken from 40 pixels further right, at column 58 * 5 + 40 =
                    // 330.
                    g.drawImage(SuddenStroke.extendedGlyphsImage, ((originX + xDrawOffset) - glyphIndices[i] * 5) - 40, (originY + yDrawOffset) - scrollOffset * lineHeight, Graphics.TOP | Graphics.LEFT);
                    xDrawOffset += 6;
                } else
                    if(glyphIndices[i] == 57)
                    {
                        // Glyph 57 gets an 8-pixel window; all others get 5.
                        g.setClip(originX + xDrawOffset, originY, 8, visibleLines * lineHeight);
                        g.drawImage(SuddenStroke.extendedGlyphsImage, (originX + xDrawOffset) - glyphIndices[i] * 5, (originY + yDrawOffset) - scrollOffset * lineHeight, Graphics.TOP | Graphics.LEFT);
                        xDrawOffset += 6;
                    } else
                    {
                        g.setClip(originX + xDrawOffset, originY, 5, visibleLines * lineHeight);
                        g.drawImage(SuddenStroke.extendedGlyphsImage, (originX + xDrawOffset) - glyphIndices[i] * 5, (originY + yDrawOffset) - scrollOffset * lineHeight, Graphics.TOP | Graphics.LEFT);
                        xDrawOffset += 6;
                    }
            }
            if(glyphIndices[i] != 41 && xDrawOffset < lineWidth)
            {
                if(glyphIndices[i] == 58)
                {
                    // This look-ahead works like the one in drawWrappedText but adds 8 pixels per
                    // glyph, more than the 6-pixel advance, so the estimate is wider than the
                    // drawn word.
                    int nextWordLength = xDrawOffset;
                    for(int k = i + 1; k < glyphIndices.length; k++)
                    {
                        nextWordLength += 8;
                        if(glyphIndices[k] == 58)
                        {
                            if(nextWordLength >= lineWidth)
                            {
                                yDrawOffset += lineHeight;
                                xDrawOffset = 0;
                                if(measured == 0)
                                    lineCount++;
                            }
                            break;
                        }
                    }
                }
            } else
            {
                yDrawOffset += lineHeight;
                xDrawOffset = 0;
                if(measured == 0)
                    lineCount++;
            }
        }
        g.setClip(0, 0, clipWidth, clipHeight);
        // The down arrow shows while the counted breaks reach the visible rows, so a row lies below
        // the window, and the scroll has not passed the end.
        if(visibleLines <= lineCount && scrollOffset <= lineCount - visibleLines)
        {
            // With 5 counted breaks (6 rows) and 4 visible rows, the arrow shows for scrollOffset
            // 0 and 1, and hides at 2 when the last row is in view. The clip is 3 pixels tall and
            // starts 3 below the draw point, so it shows rows 3 to 5 of the arrow image.
            g.setClip(clipWidth / 2 + 20, 195, 5, 3);
            g.drawImage(SuddenStroke.scrollArrowImage, clipWidth / 2 + 20, 192, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, clipWidth, clipHeight);
        }
        // The up arrow shows once any row is scrolled past; its clip starts at the draw point, so
        // it shows rows 0 to 2 of the arrow image.
        if(scrollOffset != 0)
        {
            g.setClip(clipWidth / 2 + 20, 88, 5, 3);
            g.drawImage(SuddenStroke.scrollArrowImage, clipWidth / 2 + 20, 88, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, clipWidth, clipHeight);
        }
        // lineCount is complete before the arrow tests above, so even the first draw shows the
        // right arrows.
        measured = 1;
        g.setClip(0, 0, clipWidth, clipHeight);
    }
}
