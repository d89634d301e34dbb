/*
 * Response model whose parse ignores the JSON; it only keeps the NoopHolder given at construction
 * in a final field.
 */
package app.ad.upload;

import org.json.JSONObject;

import app.ad.parse.BaseAdModel;

public class PlaceholderParser extends BaseAdModel {

    public final NoopHolder placeholder;

    public PlaceholderParser(NoopHolder placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void parse(JSONObject jsonObj) throws Throwable {
    	
    }

}
