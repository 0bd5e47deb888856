package calvinex.footballnews.utils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RSSService {
    // Fetches the feed at the given URL
    @GET
    Call<XMLItems> fetchFeed(@Url String request);
}
