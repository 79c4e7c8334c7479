/*
 * Builds catalog search URLs for a store category and fetches that category's facets over HTTP.
 * Both URLs lose any query string when the Filter is constructed. getFacetsFromStore requests
 * facets for the category path, or for an override path, with a map parameter holding one letter
 * per path segment. The first response is also used to detect a brand segment, which is kept in
 * the brand field and triggers one refetch with that segment marked. getUrlFromFilters combines
 * the same brand with the enabled facets of a result into a product search URL, so its map marks
 * the brand only after a fetch has found one.
 */
package com.lanvabex.mobfirstvtexfilters;

import com.lanvabex.mobfirstvtexfilters.events.FacetsEvent;
import com.lanvabex.mobfirstvtexfilters.events.FacetsListener;
import com.lanvabex.mobfirstvtexfilters.events.HttpGetEvent;
import com.lanvabex.mobfirstvtexfilters.events.HttpGetListener;
import com.lanvabex.mobfirstvtexfilters.helpers.FilterHelper;
import com.lanvabex.mobfirstvtexfilters.http.Http;
import com.lanvabex.mobfirstvtexfilters.json.Json;
import com.lanvabex.mobfirstvtexfilters.models.Brand;
import com.lanvabex.mobfirstvtexfilters.models.Category;
import com.lanvabex.mobfirstvtexfilters.models.FacetsReturnObject;
import com.lanvabex.mobfirstvtexfilters.models.SpecificationFilter;
import com.lanvabex.mobfirstvtexfilters.models.SpecificationFilterItem;
import com.lanvabex.mobfirstvtexfilters.models.SpecificationFilterUrlData;

public class Filter {

	private String storeUrl;
	private String categoryUrl;

	/**
	 * When non-null, replaces categoryUrl as the path for facet requests only; getUrlFromFilters
	 * always uses categoryUrl.
	 */
	private String fetchingCategoryUrl;
	/**
	 * Path segment detected as a brand; stays null until a facet response reveals one and is never
	 * cleared afterwards.
	 */
	private String brand;

	public Filter(String storeUrl, String categoryUrl) {
		// Both arguments must be non-null. Everything from the first '?' on is dropped, so
		// "shoes?x=1" keeps only "shoes".
		if (storeUrl.contains("?")) {
			this.storeUrl = storeUrl.split("\\?")[0];
		} else {
			this.storeUrl = storeUrl;
		}

		if (categoryUrl.contains("?")) {
			this.categoryUrl = categoryUrl.split("\\?")[0];
		} else {
			this.categoryUrl = categoryUrl;
		}

		this.fetchingCategoryUrl = null;
		this.brand = null;
	}

	/**
	 * Passing null clears the override, so facet requests fall back to categoryUrl.
	 */
	public void overrideFetchingCategoryUrl(String categoryUrl) {
		if (categoryUrl != null) {
			if (categoryUrl.contains("?")) {
				this.fetchingCategoryUrl = categoryUrl.split("\\?")[0];
			} else {
				this.fetchingCategoryUrl = categoryUrl;
			}
		} else {
			this.fetchingCategoryUrl = null;
		}
	}

	public void getFacetsFromStore(final FacetsListener facetsListener) {
		String categoryUrl;
		if (this.fetchingCategoryUrl != null) {
			categoryUrl = this.fetchingCategoryUrl;
		} else {
			categoryUrl = this.categoryUrl;
		}

		if (this.storeUrl != null && categoryUrl != null) {
			String tmpStoreUrl;
			// One trailing slash is trimmed from the store URL, and one trailing and one leading
			// slash from the path, before they are joined with explicit separators.
			if (this.storeUrl.endsWith("/")) {
				tmpStoreUrl = this.storeUrl.substring(0, this.storeUrl.length() - 1);
			} else {
				tmpStoreUrl = this.storeUrl;
			}

			String tmpCategoryUrl = categoryUrl;
			if (tmpCategoryUrl.endsWith("/")) {
				tmpCategoryUrl = tmpCategoryUrl.substring(0, tmpCategoryUrl.length() - 1);
			}
			if (tmpCategoryUrl.startsWith("/") && tmpCategoryUrl.length() > 1) {
				tmpCategoryUrl = tmpCategoryUrl.substring(1);
			}

			// When either part ends up empty, nothing is requested and neither listener method is
			// called.
			if (tmpStoreUrl.length() == 0 || tmpCategoryUrl.length() == 0) {
				return;
			}

			String[] categoryUrlChunks = tmpCategoryUrl.split("/");
			int levelCount = categoryUrlChunks.length;

			// One map entry per path segment: "b" for the brand segment, "c" for categories
			String map = "map=";
			// For example, the path "shoes/nike" gives "map=c,b" when the brand is "nike", and
			// "map=c,c" while no brand is known.
			for (int i = 0; i < levelCount; i++) {
				if (this.brand != null && categoryUrlChunks[i].equalsIgnoreCase(this.brand)) {
					map+="b";
				} else {
					map+="c";
				}

				if (i != levelCount - 1) {
					map+=",";
				}
			}
			Http.doGet(String.format("%s/api/catalog_system/pub/facets/search/%s?%s", tmpStoreUrl, tmpCategoryUrl, map), 200, new HttpGetListener() {

				@Override
				public void onSuccess(HttpGetEvent httpGetEvent) {
					try {
						FacetsReturnObject facetsReturnObject = Json.getFacetsReturnObjectFromJsonString(httpGetEvent.getResponse());

						// brand is the enclosing Filter's field, so the recursive call below sees
						// the detected value and marks that segment "b". Its own response skips
						// detection and goes straight to the listener.
						if (brand == null) {
							brand = FilterHelper.checkForBrand(facetsReturnObject);

							// A brand was detected in the path, so fetch again with the corrected map
							if (brand != null) {
								getFacetsFromStore(facetsListener);
							} else {
								facetsListener.onSuccess(new FacetsEvent(this, facetsReturnObject));
							}
						} else {
							facetsListener.onSuccess(new FacetsEvent(this, facetsReturnObject));
						}
					} catch (Exception error) {
						// Parse failures and exceptions thrown from the listener's onSuccess are
						// both reported through onError.
						facetsListener.onError(error.getMessage());
					}
				}

				@Override
				public void onError(String error) {
					facetsListener.onError(error);
				}

			});
		}
	}

	public String getUrlFromFilters(FacetsReturnObject facetsReturnObject, String ft) {
		String url = null;
		if (this.storeUrl != null && this.categoryUrl != null) {
			String tmpStoreUrl;
			if (this.storeUrl.endsWith("/")) {
				tmpStoreUrl = this.storeUrl.substring(0, this.storeUrl.length() - 1);
			} else {
				tmpStoreUrl = this.storeUrl;
			}

			String tmpCategoryUrl;
			if (this.categoryUrl.endsWith("/")) {
				tmpCategoryUrl = this.categoryUrl.substring(0, this.categoryUrl.length() - 1);
			} else {
				tmpCategoryUrl = this.categoryUrl;
			}
			if (tmpCategoryUrl.startsWith("/") && tmpCategoryUrl.length() > 1) {
				tmpCategoryUrl = tmpCategoryUrl.substring(1);
			}

			if (tmpStoreUrl.length() == 0 || tmpCategoryUrl.length() == 0) {
				return null;
			}

			// The first enabled child category, if any, replaces the base category path
			String map = null;
			// Only the first enabled child category with a non-empty link is used. Its link,
			// trimmed of a slash at each end, becomes the search path, and FilterHelper supplies
			// the map.
			if (facetsReturnObject.childCategories != null) {
				for (final Category category : facetsReturnObject.childCategories) {
					if (category != null && (category.enabled)) {
						String linkUrl;
						if (category.link.endsWith("/")) {
							linkUrl = category.link.substring(0, category.link.length() - 1);
						} else {
							linkUrl = category.link;
						}
						if (linkUrl.startsWith("/")  && linkUrl.length() > 1) {
							linkUrl = linkUrl.substring(1);
						}

						if (linkUrl.length() == 0) {
							continue;
						}

						url = String.format("%s/api/catalog_system/pub/products/search/%s", tmpStoreUrl, linkUrl);
						map = FilterHelper.getChildCategoryMap(category, this.brand);
						break;
					}
				}
			}

			// If no child category qualified, or its map came back null, the path and map are
			// rebuilt from categoryUrl exactly as in getFacetsFromStore.
			if (url == null || map == null) {
				String[] categoryUrlChunks = tmpCategoryUrl.split("/");
				int levelCount = categoryUrlChunks.length;

				url = String.format("%s/api/catalog_system/pub/products/search/%s", tmpStoreUrl, tmpCategoryUrl);
				map = "map=";
				for (int i = 0; i < levelCount; i++) {
					if (this.brand != null && categoryUrlChunks[i].equalsIgnoreCase(this.brand)) {
						map+="b";
					} else {
						map+="c";
					}

					if (i != levelCount - 1) {
						map+=",";
					}
				}
			}

			// Each enabled brand whose URL form differs, ignoring case, from the detected brand
			// adds a path segment and a "b" map entry. For example, path "shoes" plus enabled
			// brand "adidas" gives ".../products/search/shoes/adidas?map=c,b".
			if (facetsReturnObject.brands != null) {
				for (Brand brand : facetsReturnObject.brands) {
					if (brand != null && brand.enabled) {
						String brandUrl = FilterHelper.getBrandUrl(brand);
						if (!brandUrl.equalsIgnoreCase(this.brand)) {
							url+=String.format("/%s", brandUrl);

							map+=",b";
						}
					}
				}
			}

			// Every enabled specification item adds its own path segment and map entry, which
			// FilterHelper computes from the item and the base category path.
			if (facetsReturnObject.specificationFilters != null) {
				for (SpecificationFilter specificationFilter : facetsReturnObject.specificationFilters) {
					if (specificationFilter != null) {
						for (SpecificationFilterItem specificationFilterItem : specificationFilter.specificationFilterItems) {
							if (specificationFilterItem != null && specificationFilterItem.enabled) {
								SpecificationFilterUrlData specificationFilterUrlData = FilterHelper.getSpecificationFilterUrlData(specificationFilterItem, tmpCategoryUrl);
								url+=String.format("/%s", specificationFilterUrlData.url);
								map+=String.format(",%s", specificationFilterUrlData.map);
							}
						}
					}
				}
			}

			// ft is appended after the map as an extra query parameter, exactly as given.
			if (ft != null) {
				return String.format("%s?%s&ft=%s", url, map, ft);
			} else {
				return String.format("%s?%s", url, map);
			}
		}

		return null;
	}

}
