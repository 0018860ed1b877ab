package app.ad.load;

import static org.junit.Assert.assertEquals;

import ad.view.AdPresenter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CloseTaskTest {

    @Test
    public void runningTheTaskClosesThePresentersView() {
        List<Object> closes = new ArrayList<>();
        AdPresenter presenter = new AdPresenter();
        presenter.adView = closes::add;
        new CloseTask(presenter).run();
        assertEquals(1, closes.size());
    }
}
