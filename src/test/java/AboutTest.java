/** About pages, returns and asks to exit as Help does, from its own menu row. */
public class AboutTest extends HelpTest {
    public AboutTest() {
        row = 5;
        state = 6;
    }
}
