package brivotor.sdk.models.Models.AuthorsArchive;

import brivotor.sdk.models.Models.AuthorList.Response;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * The "columnists" list of an author's archive: the author's articles.
 */
public class Columnists extends ResponseList<Response> {
}
