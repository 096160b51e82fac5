package brivotor.sdk.models.Models.AuthorList;

import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * The "columnists" list of an author-list answer.
 */
public class Columnists extends ResponseList<Response> {
}
