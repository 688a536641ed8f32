package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ZMap;

import java.util.Map;

/**
 * Query builder over the maps table that filters only by the "id" parameter.
 */
public class MapQueryBuilder extends QueryBuilder {

    public MapQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("maps", ZMap.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        // map id
        String mapIdParam = getQueryParameter("id");

        // With no id given, every map row is returned.
        if (!StringUtils.isEmpty(mapIdParam)) {
            mSqlBuilder.where("maps._id = ?", mapIdParam);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return ZMap.PROJECTION;
    }

}
