/**
 * Holds fixed menu labels and a word-wrapper that reads the font and screen width from GameCanvas.
 * The wrapped lines come back in an array whose unused trailing slots stay null.
 */
public final class MenuText
{
	public static final String[] menuItems = {"Continue","New game","High scores","Settings","Help","About","Exit"};

	public static final String[] optionItems = {"Sound","Reset record","Menu"};

	// Splits text into lines that fit the screen width; '*' forces a line break
	public static String[] wrapText(String text)
	{
		byte line = 0;

		StringBuffer lineBuffer = new StringBuffer();

		int lineWidth = 0;

        // Slot count is the text's pixel width divided by one line's usable width, plus 44 spare
        // slots for extra breaks caused by '*' and early wraps.
        String[] textItems= new String[GameCanvas.font.stringWidth(text)/(GameCanvas.screenWidth- 6) + 44];

        for(int i= 0; i < text.length(); i++)
		{

			if(text.charAt(i) != '*')
			{
				lineBuffer.append(""+text.charAt(i));
			}

			// A word is flushed at a space, a '*' or the last character, so each word keeps its
			// trailing space.
			if(text.charAt(i)==' ' || text.charAt(i) == '*' || i == text.length() - 1)
			{
				// A word that would reach the limit starts the next line, and that line's width
				// restarts at the word's width.
				if(lineWidth+GameCanvas.font.stringWidth(lineBuffer.toString()) >= GameCanvas.screenWidth - 65)
				{
					lineWidth = GameCanvas.font.stringWidth(lineBuffer.toString());

					line++;

                    if(textItems[line] != null)
					{
						textItems[line] = textItems[line]+lineBuffer.toString();
                    }
                    else
					{
                        textItems[line] = lineBuffer.toString();
                    }
				}
				else
				{
					lineWidth += GameCanvas.font.stringWidth(lineBuffer.toString());

                    if(textItems[line] != null)
					{
						textItems[line] = textItems[line]+lineBuffer;
                    }
                    else
					{
                        textItems[line] = lineBuffer.toString();
                    }
				}

				lineBuffer.delete(0,lineBuffer.length());

				// After the pending word is flushed, '*' moves later text to a fresh line with
				// zero width.
				if(text.charAt(i) == '*')
				{
					line++;
					lineWidth = 0;
				}
			}

		}

		return textItems;
	}
}
