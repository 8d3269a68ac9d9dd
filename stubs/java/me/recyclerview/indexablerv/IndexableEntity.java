// Stand-in for the indexed list me.recyclerview.indexablerv.IndexableEntity (a renamed IndexableRecyclerView 1.x copy,
// not served): an entity listed under the initial letter of one of its fields.
package me.recyclerview.indexablerv;

public interface IndexableEntity {

    /** The text the entity is indexed and sorted by. */
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Receives the pinyin of the indexed text (Latin text stays as it is). */
    void setFieldPinyinIndexBy(String pinyin);
}
