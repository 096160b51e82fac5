package brivotor.sdk.models.Models.ColumnistSlider;

import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * The columnists' latest articles, one Article each (author in Source, photo in primaryImage).
 */
public class Columnists extends ResponseList<Article> {
}
