// Stand-in for the outside banner service's request, which can't be had here: it carries nothing.
package banner;

public class BannerRequest {
}
