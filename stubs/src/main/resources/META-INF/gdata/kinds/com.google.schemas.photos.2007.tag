# Kind adaptors of the gdata photos classes in com.google.gdata:core 1.47.1, whose jar lacks this list
com.google.gdata.data.photos.TagEntry
