package sensory;

/**
 * The user's answers in the rating dialogs; null means the question was not asked.
 */
public final class RatingAnswers {

    public Boolean enjoyApp;
    public Boolean rateApp;
    public Boolean improveApp;

    public void setEnjoyApp(boolean enjoyApp) {
        this.enjoyApp = enjoyApp;
    }

    public void setRateApp(boolean rateApp) {
        this.rateApp = rateApp;
    }

    public void setImproveApp(boolean improveApp) {
        this.improveApp = improveApp;
    }
}
