/*
 * Stand-in for the ad service, which is not rebuilt here. It acts as if an ad is always ready:
 * adMode is 1 and adImage is a blank placeholder, so the ad screens before the intro (8888) and
 * before a new game (88888) run. MainScreen counts each ad it shows in shownCount.
 */
import javax.microedition.lcdui.Image;

final class AdManager {

    //0 no ad, 1 an ad is ready
    int adMode = 1;
    Image adImage = Image.createImage(176, 208);
    int shownCount;

    //called on exit; the stand-in holds no connection to close
    void shutdown() {
    }
}
