package brivotor.sdk.models.Models.DailyNewspaper;

import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * The newspapers of the "listegazete" block.
 */
public class Listegazete extends ResponseList<Response> {
}
